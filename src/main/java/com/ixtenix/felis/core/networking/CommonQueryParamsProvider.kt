/*
 * Supplies query parameters, timestamped signature values and request headers, each shaped by an
 * optional SignatureType.
 */
package com.ixtenix.felis.core.networking

import signing.SignatureType

interface CommonQueryParamsProvider {
    suspend fun generateParams(signatureType: SignatureType?): Map<String, Any>
    suspend fun generateSignatureParams(
        signatureType: SignatureType,
        timestamp: Long = System.currentTimeMillis(),
    ): Map<String, Any>

    fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any>
}
