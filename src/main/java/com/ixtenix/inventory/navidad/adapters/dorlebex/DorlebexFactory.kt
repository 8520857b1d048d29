package com.ixtenix.inventory.navidad.adapters.dorlebex

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import androidx.annotation.Keep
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

    class DorlebexBannerFactory : DorlebexFactory() {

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
}
