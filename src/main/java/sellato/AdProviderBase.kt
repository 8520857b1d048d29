/*
 * Supplies one factory per ad format (banner, interstitial, rewarded), chosen by its adType, whose
 * create builds an adapter backed by the Unity Ads SDK. All three share the SDK id, the
 * static-integration flag and the implementation id defined in this sealed base, so only the
 * format and the concrete adapter differ between them.
 */
package sellato

import ads.model.AdType
import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory

/**
 * Being sealed, the three nested providers are its only subclasses. Each create call returns a new
 * adapter holding the given placements, so instances never share per-placement state.
 */
sealed class AdProviderBase : AdAdapterFactory {

    override val sdkId: String = "Sellato"

    override val isStaticIntegration: Boolean = true

    override val implementationId: String
        get() = "DEFAULT"

    class BannerProvider : AdProviderBase() {
        override val adType: AdType = AdType.BANNER
        override fun create(
            placements: Map<String, String>,
            additionalSettings: Map<String, Any>,
            debug: Boolean
        ): AdAdapter2 {
            return UnityBannerAd(
                placements,
            )
        }
    }
    class InterstitialProvider : AdProviderBase() {
        override val adType: AdType = AdType.INTERSTITIAL
        override fun create(
            placements: Map<String, String>,
            additionalSettings: Map<String, Any>,
            debug: Boolean
        ): AdAdapter2 {
            return InterstitialAd2(
                placements,
            )
        }
    }
    class RewardedProvider : AdProviderBase() {
        override val adType: AdType = AdType.REWARDED
        override fun create(
            placements: Map<String, String>,
            additionalSettings: Map<String, Any>,
            debug: Boolean
        ): AdAdapter2 {
            return RewardedAd2(
                placements,
            )
        }
    }
}
