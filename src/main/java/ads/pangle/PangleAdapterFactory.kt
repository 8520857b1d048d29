/*
 * Builds Pangle adapters, with one nested factory for each of four formats, all sharing the base's
 * SDK id "Pangle", implementation id "DEFAULT" and a non-static integration. Each create call
 * makes a fresh proxy from the placements map, the hybrid flag and the app services given to the
 * factory. No factory here reads the payload argument.
 */
package ads.pangle

import app.ads.overlay.AppServices
import ads.model.AdType
import mediation.Adapter
import mediation.AdapterFactory

/**
 * The Pangle adapter factories that app.services.ServiceRegistry registers, one a format; each
 * builds a new provider a call, handing on the unit's hybrid/test flag as the providers' sandbox
 * flag.
 */
abstract class PangleAdapterFactory : AdapterFactory {
    /**
     * Declared once in the base, so every Pangle adapter reports the same SDK name whatever its
     * format.
     */
    override val sdkId: String
        get() = "Pangle"
    override val implementationId: String
        get() = "DEFAULT"
    override val isStaticIntegration: Boolean
        get() = false

    class BannerFactory(private val appServices: AppServices) : PangleAdapterFactory() {
        override val adType: AdType
            get() = AdType.BANNER

        /**
         * The raw placement map goes to the proxy, which parses it itself; hybridEnabled becomes
         * the proxy's sandbox flag.
         */
        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            PangleBannerProxy(placements, hybridEnabled, appServices)
    }

    class InterstitialFactory(private val appServices: AppServices) : PangleAdapterFactory() {
        override val adType: AdType
            get() = AdType.INTERSTITIAL

        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            PangleInterstitialProxy(placements, hybridEnabled, appServices)
    }

    class NativeFactory(private val appServices: AppServices) : PangleAdapterFactory() {
        override val adType: AdType
            get() = AdType.NATIVE

        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            PangleNativeProxy(placements, hybridEnabled, appServices)
    }

    class RewardedFactory(private val appServices: AppServices) : PangleAdapterFactory() {
        override val adType: AdType
            get() = AdType.REWARDED

        override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean): Adapter =
            PangleRewardedProxy(placements, hybridEnabled, appServices)
    }
}
