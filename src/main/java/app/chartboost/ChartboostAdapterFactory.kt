/*
 * Supplies one factory subclass per Chartboost ad format. Each one reports sdkId "Chartboost" and
 * static integration, and its create builds the matching adapter from the placements map alone,
 * ignoring extras and the flag. The rewarded and rewarded-interstitial factories both report
 * AdType.REWARDED. Only implementationId, "DEFAULT" versus the REWARDED_INTERSTITIAL system name,
 * separates their reported identity.
 */
package app.chartboost

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType

/**
 * Factory for creating Chartboost ad adapters.
 */
abstract class ChartboostAdapterFactory : AdAdapterFactory {
    final override val sdkId: String = "Chartboost"
    /**
     * Not final, so a subclass may override it; only RewardedInterstitialFactory does.
     */
    override val implementationId: String = "DEFAULT"
    final override val isStaticIntegration: Boolean = true

    /**
     * Creates an interstitial ad adapter.
     */
    class InterstitialFactory : ChartboostAdapterFactory() {
        override val adType: AdType = AdType.INTERSTITIAL
        override fun create(
            placements: Map<String, String>,
            extras: Map<String, Any>,
            b: Boolean
        ): AdAdapter2 {
            return ChartboostInterstitialAdapter(placements)
        }
    }

    /**
     * Creates a rewarded ad adapter.
     */
    class RewardedFactory : ChartboostAdapterFactory() {
        override val adType: AdType = AdType.REWARDED
        override fun create(
            placements: Map<String, String>,
            extras: Map<String, Any>,
            b: Boolean
        ): AdAdapter2 {
            return ChartboostRewardedAdapter(placements)
        }
    }

    /**
     * Creates a banner ad adapter.
     */
    class BannerFactory : ChartboostAdapterFactory() {
        override val adType: AdType = AdType.BANNER
        override fun create(
            placements: Map<String, String>,
            extras: Map<String, Any>,
            b: Boolean
        ): AdAdapter2 {
            return ChartboostBannerAdapter(placements)
        }
    }

    /**
     * Creates a rewarded interstitial ad adapter.
     */
    class RewardedInterstitialFactory : ChartboostAdapterFactory() {
        override val adType: AdType = AdType.REWARDED
        /**
         * This override is what distinguishes this factory from RewardedFactory, since both report
         * the same adType. It builds ChartboostInterstitialAdapterAlt rather than the rewarded
         * adapter.
         */
        override val implementationId: String = AdAdapterType.REWARDED_INTERSTITIAL.systemName
        override fun create(
            placements: Map<String, String>,
            extras: Map<String, Any>,
            b: Boolean
        ): AdAdapter2 {
            return ChartboostInterstitialAdapterAlt(placements)
        }
    }
}
