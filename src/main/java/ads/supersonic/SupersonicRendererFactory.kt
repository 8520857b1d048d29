/*
 * Factories that each tie one AdType to a new adapter built from the placement map and the shared
 * AppServices. All of them report the same implementationId, sdkId and static integration. None of
 * them uses creativeFilter or isBidding. The sealed base limits the kinds to interstitial,
 * rewarded and banner.
 */
package ads.supersonic

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import presentation.AppServices

sealed class SupersonicRendererFactory : AdAdapterFactory {
    override val implementationId: String
        get() = "HB_RENDERER"
    override val sdkId: String
        get() = "SupersonicAds"
    override val isStaticIntegration: Boolean
        get() = true

    class InterstitialRendererFactory(private val appServices: AppServices) : SupersonicRendererFactory() {
        /**
         * Returns a new adapter on every call, so adapters never share the state of a load.
         */
        override fun create(
            placements: Map<String, String>,
            creativeFilter: Map<String, Any>,
            isBidding: Boolean
        ): AdAdapter2 = SupersonicInterstitialAd(placements, appServices)

        override val adType: AdType
            get() = AdType.INTERSTITIAL
    }

    class RewardedRendererFactory(private val appServices: AppServices) : SupersonicRendererFactory() {
        /**
         * Returns a new RewardedAdapter on every call, using the same placements and services as
         * the other factories.
         */
        override fun create(
            placements: Map<String, String>,
            creativeFilter: Map<String, Any>,
            isBidding: Boolean
        ): AdAdapter2 = RewardedAdapter(placements, appServices)

        override val adType: AdType
            get() = AdType.REWARDED
    }

    class BannerRendererFactory(private val appServices: AppServices) : SupersonicRendererFactory() {
        /**
         * Returns a new SupersonicBannerAd on every call. Its load needs an
         * ExternalBannerCallback.
         */
        override fun create(
            placements: Map<String, String>,
            creativeFilter: Map<String, Any>,
            isBidding: Boolean
        ): AdAdapter2 = SupersonicBannerAd(placements, appServices)

        override val adType: AdType
            get() = AdType.BANNER
    }
}
