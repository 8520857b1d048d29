package adapter.api

import ads.model.AdType

interface AdAdapterFactory {
    val isStaticIntegration: Boolean
    val sdkId: String
    val implementationId: String
    val adType: AdType
    /**
     * Builds one adapter from string params, untyped extras and a test flag.
     */
    fun create(
        stringParams: Map<String, String>,
        extras: Map<String, Any>,
        isTest: Boolean
    ): AdAdapter2
}
