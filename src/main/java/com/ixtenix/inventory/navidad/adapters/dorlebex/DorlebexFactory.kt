package com.ixtenix.inventory.navidad.adapters.dorlebex

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import androidx.annotation.Keep
import app.ads.overlay.AppServices
import mediation.Adapter
import dorlebex.DorlebexBannerAdapter
import dorlebex.DorlebexInterstitialAdapter
import dorlebex.DorlebexRewardedAdapter

/**
 * Each ad type has its own subclass. All of them share the sdkId and implementationId below.
 */
@Keep
abstract class DorlebexFactory : AdAdapterFactory {

    override val sdkId = "Dorlebex"

    override val implementationId = "DEFAULT"

    override val isStaticIntegration: Boolean = true

    abstract override fun create(
        placements: Map<String, String>,
        payload: Map<String, Any>,
        cacheEligible: Boolean
    ): AdAdapter2

    class DorlebexRewardedFactory : DorlebexFactory() {

        override val adType: AdType
            get() = AdType.REWARDED

        /**
         * Only the placements reach the adapter. The same is true for the interstitial and banner
         * factories. payload and cacheEligible do not affect what is built.
         */
        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            cacheEligible: Boolean
        ): AdAdapter2 {
            return DorlebexRewardedAdapter(placements)
        }
    }

    class DorlebexInterstitialFactory : DorlebexFactory() {

        override val adType: AdType
            get() = AdType.INTERSTITIAL

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            cacheEligible: Boolean
        ): AdAdapter2 {
            return DorlebexInterstitialAdapter(placements)
        }
    }

    open class DorlebexBannerFactory : DorlebexFactory() {

        override val adType: AdType
            get() = AdType.BANNER

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            cacheEligible: Boolean
        ): AdAdapter2 {
            return DorlebexBannerAdapter(placements)
        }
    }

    // app.services.ServiceRegistry's forms of the three, built with the app services: the
    // interstitial and rewarded ones are the network's provider factories (mediation's form, as
    // the other networks there are), building the providers ads.DorlebexInterstitialAdapter and
    // ads.DorlebexRewardedAdapter, which take the placements and the app services; the live network
    // source wraps those in its mediation adapters. The banner provider of that version
    // (ads/DorlebexBannerAdapter) is out of the build, so the banner one builds the adapter-API
    // banner, which the app services don't reach.
    class BannerFactory(@Suppress("UNUSED_PARAMETER") appServices: AppServices) : DorlebexBannerFactory()

    class InterstitialFactory(private val appServices: AppServices) : ProviderFactory(AdType.INTERSTITIAL) {
        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            ads.DorlebexInterstitialAdapter(placements, appServices)
    }

    class RewardedFactory(private val appServices: AppServices) : ProviderFactory(AdType.REWARDED) {
        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            ads.DorlebexRewardedAdapter(placements, appServices)
    }

    /** The provider factories' ids: the network's, as the adapter-API factories above have them. */
    abstract class ProviderFactory(override val adType: AdType) : mediation.AdapterFactory {
        override val sdkId = "Dorlebex"
        override val implementationId = "DEFAULT"
        override val isStaticIntegration = true
    }
}
