/*
 * Supplies one factory per DSP ad format for the adapter API. The abstract base fixes the identity
 * properties that every factory reports, and the subclasses cannot override them. Each nested
 * subclass binds a single AdType. When the ad system calls create, the subclass builds its
 * matching adapter from three things: the payload map, the AppServices it was constructed with,
 * and the testMode flag.
 */
package ads.dsp

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import presentation.AppServices
import ads.dsp.DspRewardedAdapter as O7DspRewardedAdapter
import dsp.DspBannerAdapter as O7DspBannerAdapter
import dsp.DspInterstitialAdapter as O7DspInterstitialAdapter
import dsp.DspTalbeVioAdapter as O7DspTalbeVioAdapter
import dsp.DspZenmeViaAdapter as O7DspZenmeViaAdapter

/**
 * Callers pick the subclass that matches the wanted AdType. The base itself is abstract and leaves
 * create to the subclasses.
 */
abstract class AdapterFactory : AdAdapterFactory {
    final override val implementationId: String = "DSP"
    final override val sdkId: String = "Outfit7"
    final override val isStaticIntegration: Boolean = false

    class TalbeVioFactory(val appServices: AppServices) : AdapterFactory() {
        override val adType = AdType.MANUAL_NEWS

        /**
         * Each call builds a new adapter, and nothing is cached between calls.
         */
        override fun create(placements: Map<String, String>, payload: Map<String, Any>, testMode: Boolean): AdAdapter2 {
            return O7DspTalbeVioAdapter(payload, appServices, testMode)
        }
    }

    class ZenmeViaFactory(val appServices: AppServices) : AdapterFactory() {
        override val adType = AdType.AUTO_NEWS

        override fun create(placements: Map<String, String>, payload: Map<String, Any>, testMode: Boolean): AdAdapter2 {
            return O7DspZenmeViaAdapter(payload, appServices, testMode)
        }
    }

    class InterstitialFactory(val appServices: AppServices) : AdapterFactory() {
        override val adType = AdType.INTERSTITIAL

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            testMode: Boolean
        ): AdAdapter2 {
            return O7DspInterstitialAdapter(payload, appServices, testMode)
        }
    }

    class RewardedFactory(val appServices: AppServices) : AdapterFactory() {
        override val adType: AdType = AdType.REWARDED

        override fun create(placements: Map<String, String>, payload: Map<String, Any>, testMode: Boolean): AdAdapter2 {
            return O7DspRewardedAdapter(payload, appServices, testMode)
        }
    }

    class BannerFactory(val appServices: AppServices) : AdapterFactory() {
        override val adType: AdType = AdType.BANNER

        override fun create(placements: Map<String, String>, payload: Map<String, Any>, testMode: Boolean): AdAdapter2 {
            return O7DspBannerAdapter(payload, appServices, testMode)
        }
    }

    /**
     * Unlike its siblings, this factory builds IxbeVanAdapter from this package rather than
     * through an aliased import. It serves AdType.DREAM_BUBBLE, which is also the type that
     * adapter sends with its bid request.
     */
    class IxbeVanFactory(val appServices: AppServices) : AdapterFactory() {
        override val adType: AdType = AdType.DREAM_BUBBLE

        override fun create(placements: Map<String, String>, payload: Map<String, Any>, testMode: Boolean): AdAdapter2 {
            return IxbeVanAdapter(payload, appServices, testMode)
        }
    }
}
