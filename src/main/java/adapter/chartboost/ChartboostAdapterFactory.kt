/*
 * Provides one factory per ad format for the Chartboost network, each turning placement settings
 * and an enabled flag into the matching Chartboost adapter bound to the shared AppServices. The
 * sealed base fixes the SDK id, the default implementation id and the static-integration flag for
 * all four subclasses, and each subclass sets only its ad type and which adapter it builds.
 */
package adapter.chartboost

import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import mediation.Adapter
import mediation.AdapterFactory
import ads.model.AdType

internal sealed class ChartboostAdapterFactory : AdapterFactory {
    override val sdkId: String
        get() = "Chartboost"
    override val implementationId: String
        get() = "DEFAULT"
    override val isStaticIntegration: Boolean
        get() = true

    class InterstitialFactory(private val appServices: AppServices) : ChartboostAdapterFactory() {
        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, enabled: Boolean): Adapter {
            // The enabled flag becomes the adapter's consent value, which ChartboostProxy later
            // turns into the CCPA, GDPR and COPPA signals.
            return ChartboostInterstitialAdapter(placements, enabled, appServices)
        }

        override val adType: AdType
            get() = AdType.INTERSTITIAL
    }

    class BannerFactory(private val appServices: AppServices) : ChartboostAdapterFactory() {
        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, enabled: Boolean): Adapter {
            return ChartboostBannerAdapter(placements, enabled, appServices)
        }

        override val adType: AdType
            get() = AdType.BANNER
    }

    class RewardedFactory(private val appServices: AppServices) : ChartboostAdapterFactory() {
        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, enabled: Boolean): Adapter {
            return ChartboostRewardedAdapter(placements, enabled, appServices)
        }

        override val adType: AdType
            get() = AdType.REWARDED
    }

    /**
     * This factory reports the same REWARDED ad type as RewardedFactory, so its overridden
     * implementationId is the only value that tells the two rewarded factories apart.
     */
    class RewardedInterstitialFactory(private val appServices: AppServices) : ChartboostAdapterFactory() {
        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, enabled: Boolean): Adapter {
            return ChartboostRewardedInterstitialAdapter(placements, enabled, appServices)
        }

        override val implementationId: String
            get() = AdAdapterType.REWARDED_INTERSTITIAL.systemName

        override val adType: AdType
            get() = AdType.REWARDED
    }
}
