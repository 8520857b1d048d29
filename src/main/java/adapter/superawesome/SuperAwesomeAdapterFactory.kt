/*
 * Supplies one AdapterFactory per SuperAwesome ad type: interstitial, rewarded and banner. The
 * abstract base fixes the sdk id, the implementation id and the non-static integration flag for
 * all three. Each subclass reports its AdType and builds the matching adapter from the placements
 * map.
 */
package adapter.superawesome

import adconfig.AdType
import provider.Adapter
import provider.AdapterFactory

abstract class SuperAwesomeAdapterFactory : AdapterFactory {

    override val implementationId: String = "DEFAULT"
    override val sdkId: String = "SuperAwesome"

    override val isStaticIntegration: Boolean = false

    class InterstitialAdapterFactory : SuperAwesomeAdapterFactory() {
        override val adType: AdType
            get() = AdType.INTERSTITIAL

        /**
         * Returns a new adapter on each call. The placements map is read only when the adapter
         * first uses its placement, not here.
         */
        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            analyticsClientImpl: Boolean
        ): Adapter {
            return SuperAwesomeInterstitialAdapter(placements)
        }
    }

    class RewardedAdapterFactory : SuperAwesomeAdapterFactory() {
        override val adType: AdType
            get() = AdType.REWARDED

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            analyticsClientImpl: Boolean
        ): Adapter {
            return SuperAwesomeRewardedAdapter(placements)
        }
    }

    class BannerAdapterFactory : SuperAwesomeAdapterFactory() {
        override val adType: AdType
            get() = AdType.BANNER

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            analyticsClientImpl: Boolean
        ): Adapter {
            return SuperAwesomeBannerAdapter(placements)
        }
    }
}
