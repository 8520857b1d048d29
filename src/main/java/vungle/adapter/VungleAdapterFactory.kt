/*
 * Supplies the Vungle AdapterFactory subclasses: the abstract base fixes the SDK id, the DEFAULT
 * implementation id and a non-static integration, and each subclass adds its AdType and the
 * adapter its create builds from the placements and the hybrid flag. Two subclasses report
 * AdType.REWARDED, and only the implementation id tells them apart.
 */
package vungle.adapter

import app.ads.overlay.AppServices
import ads.model.AdType
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import mediation.Adapter
import mediation.AdapterFactory

/**
 * The Vungle adapter factories that app.services.ServiceRegistry registers, one a format; each
 * builds a new provider a call, handing on the unit's hybrid/test flag as the adapters' childDirected/
 * legislation flag.
 */
abstract class VungleAdapterFactory : AdapterFactory {
    /**
     * Every subclass inherits these three values; only RewardedInterstitialFactory overrides one
     * of them, implementationId.
     */
    override val sdkId: String
        get() = "Vungle"
    override val implementationId: String
        get() = "DEFAULT"
    override val isStaticIntegration: Boolean
        get() = false

    class BannerFactory(private val appServices: AppServices) : VungleAdapterFactory() {
        override val adType: AdType
            get() = AdType.BANNER

        /**
         * The placements map goes on unparsed; the adapter turns it into its placement data, as
         * VungleBannerAdapter does in its constructor.
         */
        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            VungleBannerAdapter(placements, hybridEnabled, appServices)
    }

    class InterstitialFactory(private val appServices: AppServices) : VungleAdapterFactory() {
        override val adType: AdType
            get() = AdType.INTERSTITIAL

        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            VungleInterstitialAdapter(placements, hybridEnabled, appServices)
    }

    /**
     * The plain rewarded format keeps the DEFAULT implementation id, which separates it from
     * RewardedInterstitialFactory below.
     */
    class RewardedFactory(private val appServices: AppServices) : VungleAdapterFactory() {
        override val adType: AdType
            get() = AdType.REWARDED

        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            VungleRewardedAdapter(placements, hybridEnabled, appServices)
    }

    class NativeFactory(private val appServices: AppServices) : VungleAdapterFactory() {
        override val adType: AdType
            get() = AdType.NATIVE

        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            VungleNativeAdapter(placements, hybridEnabled, appServices)
    }

    /**
     * MREC has its own adapter class rather than a size option of the banner adapter, whose sizes
     * are fixed to NORMAL.
     */
    class MrecFactory(private val appServices: AppServices) : VungleAdapterFactory() {
        override val adType: AdType
            get() = AdType.MREC

        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            VungleMrecAdapter(placements, hybridEnabled, appServices)
    }

    /** A rewarded format told apart from the rewarded factory by its implementation id, as the other networks' are. */
    class RewardedInterstitialFactory(private val appServices: AppServices) : VungleAdapterFactory() {
        /**
         * If this matched DEFAULT, its sdkId, implementationId, adType and isStaticIntegration
         * would all equal RewardedFactory's.
         */
        override val implementationId: String
            get() = AdAdapterType.REWARDED_INTERSTITIAL.systemName

        override val adType: AdType
            get() = AdType.REWARDED

        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            VungleRewardedInterstitialAdapter(placements, hybridEnabled, appServices)
    }
}
