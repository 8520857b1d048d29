/*
 * Maps each ad format to the BidMachine adapter that serves it. The abstract base fixes the SDK id
 * and static-integration flag as final and gives a default implementation id, which only the
 * rewarded-interstitial factory overrides. Each nested factory's create ignores the SDK config and
 * the renderer flag and hands only the placement map to its adapter.
 */
package app.bidmachine

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineBannerAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.InterstitialHBAdapter
import com.ixtenix.inventory.navidad.adapters.bidmachine.RewardedHBAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType

abstract class BidmachineFormatFactory : AdAdapterFactory {

    final override val isStaticIntegration: Boolean
        get() = true

    final override val sdkId: String
        get() = "BidMachine"

    /**
     * Left open, unlike the two final properties, so a subclass can report another implementation
     * id while keeping the same SDK id.
     */
    override val implementationId: String
        get() = "HB_RENDERER"

    class BidmachineBannerFactory : BidmachineFormatFactory() {
        override fun create(
            placements: Map<String, String>,
            sdkConfig: Map<String, Any>,
            renderer: Boolean
        ): AdAdapter2 =
            BidmachineBannerAdapter(
                placements
            )

        override val adType: AdType
            get() = AdType.BANNER
    }

    /**
     * Reports the same REWARDED ad type as the rewarded factory below but builds the interstitial
     * header-bidding adapter; its implementation id override is what tells the two apart.
     */
    class BidmachineRewardedInterstitialFactory : BidmachineFormatFactory() {
        override fun create(
            placements: Map<String, String>,
            sdkConfig: Map<String, Any>,
            renderer: Boolean
        ): AdAdapter2 =
            InterstitialHBAdapter(
                placements
            )

        override val adType: AdType
            get() = AdType.REWARDED

        override val implementationId: String
            get() = AdAdapterType.REWARDED_INTERSTITIAL.systemName
    }

    class BidmachineInterstitialFactory : BidmachineFormatFactory() {
        override fun create(
            placements: Map<String, String>,
            sdkConfig: Map<String, Any>,
            renderer: Boolean
        ): AdAdapter2 =
            BidmachineInterstitialAdapter(
                placements
            )

        override val adType: AdType
            get() = AdType.INTERSTITIAL
    }

    class BidmachineRewardedFactory : BidmachineFormatFactory() {
        override fun create(
            placements: Map<String, String>,
            sdkConfig: Map<String, Any>,
            renderer: Boolean
        ): AdAdapter2 =
            RewardedHBAdapter(
                placements
            )

        override val adType: AdType
            get() = AdType.REWARDED
    }
}
