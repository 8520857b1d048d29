/*
 * Defines the factories the bidding path uses to build Vungle adapters. Each subclass fixes
 * adType, and its create returns a new adapter built from the placement map. sdkId and
 * isStaticIntegration are final and shared by all subclasses. implementationId is "HB_RENDERER"
 * except in the rewarded-interstitial factory, which overrides it. Because the class is sealed,
 * its subclasses are restricted to this module and package.
 */
package ads.vungle

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType

sealed class VungleBidFactory : AdAdapterFactory {
    final override val sdkId = "Vungle"
    final override val isStaticIntegration = true
    override val implementationId = "HB_RENDERER"

    class BidInterstitialFactory : VungleBidFactory() {
        override val adType = AdType.INTERSTITIAL
        /**
         * internalAdapters and hasHighEcpm are ignored by all four create methods.
         */
        override fun create(placements: Map<String, String>, internalAdapters: Map<String, Any>?, hasHighEcpm: Boolean): AdAdapter2 =
            VungleInterstitialAd(placements)
    }

    class BidRewardedFactory : VungleBidFactory() {
        override val adType = AdType.REWARDED
        override fun create(placements: Map<String, String>, internalAdapters: Map<String, Any>?, hasHighEcpm: Boolean): AdAdapter2 =
            VungleRewardedAd(placements)
    }

    /**
     * Shares AdType.REWARDED with BidRewardedFactory; the two are told apart only by
     * implementationId.
     */
    class BidRewardedInterstitialFactory : VungleBidFactory() {
        override val adType = AdType.REWARDED
        override fun create(placements: Map<String, String>, internalAdapters: Map<String, Any>?, hasHighEcpm: Boolean): AdAdapter2 =
            VungleRewardedInterstitialAd(placements)

        /**
         * Replaces "HB_RENDERER" with the rewarded-interstitial system name.
         */
        override val implementationId = AdAdapterType.REWARDED_INTERSTITIAL.systemName
    }

    class BidBannerFactory : VungleBidFactory() {
        override val adType = AdType.BANNER
        /**
         * Returns the bidding banner adapter, which can load a creative supplied by the renderer.
         */
        override fun create(placements: Map<String, String>, internalAdapters: Map<String, Any>?, hasHighEcpm: Boolean): AdAdapter2 =
            BidVungleBannerAdapter(placements)
    }
}
