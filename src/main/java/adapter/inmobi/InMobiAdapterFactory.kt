/*
 * Creates InMobi ad adapters by ad format. The abstract base fixes the SDK id and the
 * static-integration flag and supplies a default implementation id. Each nested factory sets an ad
 * type, and its create passes the placements map, the app services and the test flag to one
 * adapter class; the payload argument is not passed on. Two nested factories report
 * AdType.REWARDED and differ only by implementation id and by the adapter they build.
 */
package adapter.inmobi

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import ads.model.AdType
import presentation.AppServices

abstract class InMobiAdapterFactory : AdAdapterFactory {

    /**
     * Left open so a subclass can replace it; of the four factories, only
     * RewardedInterstitialRendererFactory does.
     */
    override val implementationId: String = "HB_RENDERER"

    final override val sdkId: String = "InMobi"

    final override val isStaticIntegration: Boolean = true

    class BannerRendererFactory(
        private val appServices: AppServices,
    ) : InMobiAdapterFactory() {

        override val adType: AdType = AdType.BANNER

        override fun create(
            placements: Map<String?, String?>,
            payload: Map<String?, Any?>,
            testMode: Boolean,
        ): AdAdapter2 {
            return InMobiBannerAdapter(
                placements,
                appServices,
                testMode,
            )
        }


    }

    class InterstitialRendererFactory(
        private val appServices: AppServices,
    ) : InMobiAdapterFactory() {

        override val adType = AdType.INTERSTITIAL

        override fun create(
            placements: Map<String?, String?>,
            payload: Map<String?, Any?>,
            testMode: Boolean,
        ): AdAdapter2 {
            return InmobiInterstitialAdapter(
                placements,
                appServices,
                testMode,
            )
        }

    }

    class RewardedRendererFactory(
        private val appServices: AppServices,
    ) : InMobiAdapterFactory() {

        override val adType = AdType.REWARDED

        override fun create(
            placements: Map<String?, String?>,
            payload: Map<String?, Any?>,
            testMode: Boolean,
        ): AdAdapter2 {
            return InmobiRewardedInterstitialAdapter(
                placements,
                appServices,
                testMode,
            )
        }
    }

    class RewardedInterstitialRendererFactory(
        private val appServices: AppServices,
    ) : InMobiAdapterFactory() {

        override val adType = AdType.REWARDED

        /**
         * Swaps the default id for the REWARDED_INTERSTITIAL system name. Apart from the adapter
         * it creates, this is the only thing that tells this factory apart from
         * RewardedRendererFactory.
         */
        override val implementationId = AdAdapterType.REWARDED_INTERSTITIAL.systemName

        override fun create(
            placements: Map<String?, String?>,
            payload: Map<String?, Any?>,
            testMode: Boolean,
        ): AdAdapter2 {
            return InmobiInterstitialResettingAdapter(
                placements,
                appServices,
                testMode,
            )
        }

    }

}
