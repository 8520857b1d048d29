package mediation

import ads.model.AdType

/**
 * Builds one network's providers of one ad format; the ad store keeps the factories by
 * ([sdkId], [implementationId]) per [adType].
 */
interface AdapterFactory : ads.adapter.AdapterFactory {
    override val sdkId: String
    override val implementationId: String
    val isStaticIntegration: Boolean
    override val adType: AdType

    /** A new provider for the ad unit's [placements] and [payload]; [hybridEnabled] is the unit's hybrid/test flag. */
    fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter
}
