/*
 * Defines the factories for the default, non-bidding Vungle adapters. There are six of them,
 * covering native, interstitial, rewarded, rewarded interstitial, banner and MREC. Each factory
 * fixes adType and builds a new adapter from the placement map. sdkId and isStaticIntegration are
 * final, and implementationId is "DEFAULT" unless a subclass overrides it. The class is internal
 * and sealed, so only code in this module can use these factories and the set of subclasses is
 * closed.
 */
package ads.vungle

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType

internal sealed class VungleDefaultFactory : AdAdapterFactory {
    final override val sdkId = "Vungle"
    final override val isStaticIntegration = true
    override val implementationId = "DEFAULT"

    class DefaultNativeFactory : VungleDefaultFactory() {
        override val adType = AdType.NATIVE
        /**
         * internalAdapters and hasHighEcpm are ignored by every create here.
         */
        override fun create(
            placements: Map<String, String>,
            internalAdapters: Map<String, Any>?,
            hasHighEcpm: Boolean): AdAdapter2 =
            VungleNativeAdapter(placements)
    }

    class DefaultInterstitialFactory : VungleDefaultFactory() {
        override val adType = AdType.INTERSTITIAL
        override fun create(
            placements: Map<String, String>,
            internalAdapters: Map<String, Any>?,
            hasHighEcpm: Boolean): AdAdapter2 =
            VungleFallbackInterstitialAd(placements)
    }

    class DefaultRewardedFactory : VungleDefaultFactory() {
        override val adType = AdType.REWARDED
        override fun create(
            placements: Map<String, String>,
            internalAdapters: Map<String, Any>?,
            hasHighEcpm: Boolean): AdAdapter2 =
            VungleRewardedAdapter(placements)
    }

    /**
     * Uses AdType.REWARDED like DefaultRewardedFactory and is distinguished only by its
     * implementationId below.
     */
    class DefaultRewardedInterstitialFactory : VungleDefaultFactory() {
        override val adType = AdType.REWARDED
        override fun create(
            placements: Map<String, String>,
            internalAdapters: Map<String, Any>?,
            hasHighEcpm: Boolean): AdAdapter2 =
            VungleRewardedInterstitialAdapter(placements)

        /**
         * Replaces "DEFAULT" with the rewarded-interstitial system name.
         */
        override val implementationId = AdAdapterType.REWARDED_INTERSTITIAL.systemName
    }

    class DefaultBannerFactory : VungleDefaultFactory() {
        override val adType = AdType.BANNER
        /**
         * Returns the default banner adapter, which ignores any renderer creative and does nothing
         * on destroy.
         */
        override fun create(placements: Map<String, String>, internalAdapters: Map<String, Any>?, hasHighEcpm: Boolean): AdAdapter2 =
            DefaultVungleBannerAdapter(placements)
    }

    class DefaultMrecFactory : VungleDefaultFactory() {
        override val adType = AdType.MREC
        override fun create(placements: Map<String, String>, internalAdapters: Map<String, Any>?, hasHighEcpm: Boolean): AdAdapter2 =
            VungleMrecAdapter(placements)
    }
}
