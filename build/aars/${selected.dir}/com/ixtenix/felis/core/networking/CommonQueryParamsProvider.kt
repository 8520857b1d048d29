package com.ixtenix.felis.core.networking

import signing.SignatureType

interface CommonQueryParamsProvider {
    suspend fun generateCommonParams(signatureType: SignatureType): Map<String, String>
    /**
     * timestamp defaults to the current time in milliseconds; pass one to sign a fixed instant.
     */
    suspend fun generateSignatureParams(
        signatureType: SignatureType,
        timestamp: Long = System.currentTimeMillis(),
    ): Map<String, String>

    fun buildHeaders(signatureType: SignatureType?, signatureKey: String): Map<String, Any>
}
