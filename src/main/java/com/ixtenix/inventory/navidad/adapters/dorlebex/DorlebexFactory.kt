package com.ixtenix.inventory.navidad.adapters.dorlebex

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import androidx.annotation.Keep
import app.ads.overlay.AppServices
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

    open class DorlebexRewardedFactory : DorlebexFactory() {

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

    open class DorlebexInterstitialFactory : DorlebexFactory() {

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

    // app.services.ServiceRegistry's forms of the three: built with the app services, which the
    // adapters don't take.
    class BannerFactory(@Suppress("UNUSED_PARAMETER") appServices: AppServices) : DorlebexBannerFactory()

    class InterstitialFactory(@Suppress("UNUSED_PARAMETER") appServices: AppServices) : DorlebexInterstitialFactory()

    class RewardedFactory(@Suppress("UNUSED_PARAMETER") appServices: AppServices) : DorlebexRewardedFactory()
}
