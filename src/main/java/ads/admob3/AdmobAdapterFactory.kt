/*
 * Supplies one factory per ad format for the AdMob SDK. Each nested class keeps the AppServices it
 * was given. When create is called with the placement strings, the payload and the hybrid flag, it
 * builds a fresh adapter for that format. The shared base fixes sdkId, implementationId and
 * isStaticIntegration, so a nested factory only adds its adType and, in one case, a different
 * implementation id.
 */
package ads.admob3

import app.ads.overlay.AppServices
import mediation.Adapter
import mediation.AdapterFactory
import ads.model.AdType
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType

/**
 * Base for the nested factories; being abstract, it leaves create and adType to each subclass.
 */
abstract class AdmobAdapterFactory : AdapterFactory {
    override val sdkId: String
        get() = "AdMob"
    override val implementationId: String
        get() = "DEFAULT"
    /**
     * Reported as false for every factory here, since none of the nested classes overrides it.
     */
    override val isStaticIntegration: Boolean
        get() = false

    /**
     * BANNER
     */
    class BannerFactory(
        private val appServices: AppServices
    ) : AdmobAdapterFactory() {
        /**
         * Passes null as the size, so AdmobBannerAdapter works out the banner size from the
         * activity at load time rather than using a fixed AdSize.
         */
        override fun create(
            placements: Map<String, String>, payload: Map<String, Any?>,
            hybridEnabled: Boolean
        ): Adapter {
            return AdmobBannerAdapter(null, placements, payload, hybridEnabled, appServices)
        }

        override val adType: AdType
            get() = AdType.BANNER
    }

    /**
     * MREC
     */
    class MrecFactory(
        private val appServices: AppServices
    ) : AdmobAdapterFactory() {
        override fun create(
            placements: Map<String, String>, payload: Map<String, Any?>,
            hybridEnabled: Boolean
        ): Adapter {
            // The cast only narrows the static type: generic arguments are erased, so no payload
            // value is checked here.
            return AdmobBannerAdapter2(placements, payload as Map<String, Any>, hybridEnabled, appServices)
        }

        override val adType: AdType
            get() = AdType.MREC
    }

    /**
     * Splash
     */
    class SplashFactory(
        private val appServices: AppServices
    ) : AdmobAdapterFactory() {
        override fun create(
            placements: Map<String, String>, payload: Map<String, Any?>,
            hybridEnabled: Boolean
        ): Adapter {
            return AdmobSplashAdapter(placements, payload, hybridEnabled, appServices)
        }

        override val adType: AdType
            get() = AdType.SPLASH
    }

    /**
     * INTERSTITIAL
     */
    class InterstitialFactory(
        private val appServices: AppServices
    ) : AdmobAdapterFactory() {
        override fun create(
            placements: Map<String, String>, payload: Map<String, Any?>,
            hybridEnabled: Boolean
        ): Adapter {
            // Same erased narrowing of the payload type as in MrecFactory; values are passed
            // through unchecked.
            return AdmobInterstitialAdapter(
                placements,
                payload as Map<String, Any>,
                hybridEnabled,
                appServices
            )
        }

        override val adType: AdType
            get() = AdType.INTERSTITIAL
    }

    /**
     * REWARDED
     */
    class RewardedFactory(
        private val appServices: AppServices
    ) : AdmobAdapterFactory() {
        override fun create(
            placements: Map<String, String>, payload: Map<String, Any?>,
            hybridEnabled: Boolean
        ): Adapter {
            return AdmobRewardedAdapter(placements, payload, hybridEnabled, appServices)
        }

        override val adType: AdType
            get() = AdType.REWARDED
    }

    /**
     * NATIVE
     */
    class NativeFactory(
        private val appServices: AppServices
    ) : AdmobAdapterFactory() {
        override fun create(
            placements: Map<String, String>, payload: Map<String, Any?>,
            hybridEnabled: Boolean
        ): Adapter {
            return AdmobNativeAdapter(
                placements,
                payload as Map<String, Any>,
                hybridEnabled,
                appServices
            )
        }

        override val adType: AdType
            get() = AdType.NATIVE
    }

    /**
     * REWARDED INTERSTITIAL: a rewarded placement, told apart from RewardedFactory only by its
     * implementation id, as Chartboost's rewarded interstitial factory is.
     */
    class RewardedInterstitialFactory(
        private val appServices: AppServices
    ) : AdmobAdapterFactory() {
        override fun create(
            placements: Map<String, String>, payload: Map<String, Any?>,
            hybridEnabled: Boolean
        ): Adapter {
            return AdmobRewardedAdapter(placements, payload, hybridEnabled, appServices)
        }

        /**
         * The only override of implementationId in this file; every other factory inherits DEFAULT
         * from the base.
         */
        override val implementationId: String
            get() = AdAdapterType.REWARDED_INTERSTITIAL.systemName

        /**
         * Reports REWARDED rather than a separate type, so adType alone cannot tell this factory
         * from RewardedFactory.
         */
        override val adType: AdType
            get() = AdType.REWARDED
    }
}
