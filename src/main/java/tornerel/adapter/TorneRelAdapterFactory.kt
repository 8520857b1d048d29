package tornerel.adapter

import ads.model.AdType
import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory

/**
 * Sealed, so the three factories below are the only ones. All share the TorneRel sdkId, the
 * HB_RENDERER implementation id and static integration.
 */
sealed class TorneRelAdapterFactory : AdAdapterFactory {

    override val sdkId: String
        get() = "TorneRel"
    override val implementationId: String
        get() = "HB_RENDERER"
    override val isStaticIntegration: Boolean
        get() = true

    class BannerFactory : TorneRelAdapterFactory() {
        override val adType: AdType = AdType.BANNER

        /**
         * payload and isImplemented are not read; the adapter is built from placements alone.
         */
        override fun create(
            placements: Map<*, *>,
            payload: Map<*, *>,
            isImplemented: Boolean
        ): AdAdapter2 {
            return TorneRelBannerAdapter(placements)
        }
    }

    class InterstitialFactory : TorneRelAdapterFactory() {
        override val adType: AdType = AdType.INTERSTITIAL

        override fun create(
            placements: Map<*, *>,
            payload: Map<*, *>,
            isImplemented: Boolean
        ): AdAdapter2 {
            return TorneRelInterstitialAdapter(placements)
        }
    }

    /**
     * Rewarded ads go through the interstitial adapter interface, because TorneRelRewardedAdapter
     * implements InterstitialAdapter.
     */
    class RewardedFactory : TorneRelAdapterFactory() {
        override val adType: AdType = AdType.REWARDED

        override fun create(
            placements: Map<*, *>,
            payload: Map<*, *>,
            isImplemented: Boolean
        ): AdAdapter2 {
            return TorneRelRewardedAdapter(placements)
        }
    }

}
