/*
 * Gives the registry one factory per SuperAwesome ad format. The abstract base fixes the SDK id
 * "SuperAwesome", the "DEFAULT" implementation id and a non-static integration, and each nested
 * subclass adds its ad type and the adapter it builds.
 */
package app.superawesome

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType

/**
 * Factories for the default SuperAwesome adapters.
 */
abstract class SuperAwesomeFactory : AdAdapterFactory {

    override val sdkId: String = "SuperAwesome"
    override val implementationId: String = "DEFAULT"
    override val isStaticIntegration: Boolean = false

    class BannerFactory : SuperAwesomeFactory() {

        override val adType: AdType = AdType.BANNER

        /**
         * All three create methods use only the placements map; settings and resize are ignored.
         */
        override fun create(
            placements: Map<String, String>,
            settings: Map<String, Any>,
            resize: Boolean
        ): AdAdapter2 = SuperAwesomeBannerAdapter(
            placements = placements
        )
    }

    class InterstitialFactory : SuperAwesomeFactory() {

        override val adType: AdType = AdType.INTERSTITIAL

        override fun create(
            placements: Map<String, String>,
            settings: Map<String, Any>,
            resize: Boolean
        ): AdAdapter2 = SuperAwesomeInterstitialAdapter(
            placements = placements
        )
    }

    class RewardedFactory : SuperAwesomeFactory() {

        override val adType: AdType = AdType.REWARDED

        /**
         * The rewarded type maps to RewardedAdapter, which implements InterstitialAdapter.
         */
        override fun create(
            placements: Map<String, String>,
            settings: Map<String, Any>,
            resize: Boolean
        ): AdAdapter2 = RewardedAdapter(
            placements = placements
        )
    }
}
