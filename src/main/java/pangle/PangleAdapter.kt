/*
 * Provides Pangle adapter factories for the rewarded, interstitial and banner ad types. Each
 * subclass's create builds the matching Pangle adapter from the placement ad units, handing on the
 * shared creative support description and enabled flag. The banner variant also forwards the
 * AppServices it was constructed with. All three report the same SDK id and implementation id and
 * are marked as static integrations.
 */
package pangle

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import ads.model.CreativeApi
import presentation.AppServices

sealed class PangleAdapter : AdAdapterFactory {
    override val sdkId: String = "Pangle"

    /**
     * Declared after sdkId because property initializers run in order, so the CreativeApi receives
     * the real id rather than null.
     */
    private val sdkInfo =
        CreativeApi(
            sdkId,
            setOf(3, 5),
            setOf(1, 2, 4, 5),
        )

    override val implementationId: String = "HB_RENDERER"

    override val isStaticIntegration: Boolean = true

    /**
     * Always true here, and passed unchanged to every adapter that create builds.
     */
    private val enabled = true

    class RewardedAdapter : PangleAdapter() {
        override val adType: AdType = AdType.REWARDED

        override fun create(
            placementAdUnits: Map<String, String>,
            networkParameters: Map<String, Any>,
            autoRefreshHandler: Boolean,
        ): AdAdapter2 {
            return PangleRewardedAdapter(
                creativeApiSupport = sdkInfo,
                enabled = enabled,
                placementAdUnits = placementAdUnits,
            )
        }
    }

    class InterstitialAdapter : PangleAdapter() {
        override val adType: AdType = AdType.INTERSTITIAL

        override fun create(
            placementAdUnits: Map<String, String>,
            networkParameters: Map<String, Any>,
            autoRefreshHandler: Boolean,
        ): AdAdapter2 {
            return PangleInterstitialAdapter(
                creativeApiSupport = sdkInfo,
                enabled = enabled,
                placementAdUnits = placementAdUnits,
            )
        }
    }

    class BannerAdapter(
        val appServices: AppServices,
    ) : PangleAdapter() {
        override val adType: AdType = AdType.BANNER

        override fun create(
            placementAdUnits: Map<String, String>,
            networkParameters: Map<String, Any>,
            autoRefreshHandler: Boolean,
        ): AdAdapter2 {
            return PangleBannerAdapter(
                creativeApiSupport = sdkInfo,
                enabled = enabled,
                appServices = appServices,
                placementAdUnits = placementAdUnits,
            )
        }
    }
}
