/*
 * Extends AdapterFactory with a static-integration flag and a create method that builds an
 * AdAdapter2 from string params, extras and a test flag.
 */
package adapter.api

import ads.model.AdType

interface AdAdapterFactory : ads.adapter.AdapterFactory {
    val isStaticIntegration: Boolean
    override val sdkId: String
    override val implementationId: String
    override val adType: AdType
    fun create(
        stringParams: Map<String, String>,
        extras: Map<String, Any>,
        isTest: Boolean
    ): AdAdapter2
}
