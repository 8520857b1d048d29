/*
 * Supplies one AdAdapterFactory per ad type for the AdMob integration. Each of the six nested
 * formats reports its AdType, and on create it builds a new adapter from the placement map, the
 * optional info map, the personalized-ads flag and the AppServices it was constructed with. The
 * sealed base fixes sdkId, implementationId and isStaticIntegration for all of them, so the
 * formats differ only in adType and in the adapter class they build. Nothing is cached between
 * calls, so each create returns a separate adapter instance.
 */
package ads.admob

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import presentation.AppServices

/**
 * Sealed, so the formats are limited to these nested classes and a when over them can be
 * exhaustive.
 */
sealed class AdmobAdFormat() : AdAdapterFactory {
    class AdmobBannerFormat(private val appServices: AppServices) : AdmobAdFormat() {
        override val adType: AdType = AdType.BANNER
        override fun create(
            placements: Map<String, String>,
            info: Map<String, Any?>?,
            allowPersonalizedAds: Boolean,
        ): AdAdapter2 {
            // The null size makes AdmobBannerAd choose the size itself during load, from the
            // settings and payload flags.
            return AdmobBannerAd(null, placements, info, allowPersonalizedAds, appServices)
        }
    }
    class AdmobMrecFormat(private val appServices: AppServices) : AdmobAdFormat() {
        override val adType: AdType = AdType.MREC
        override fun create(
            placements: Map<String, String>,
            info: Map<String, Any?>?,
            allowPersonalizedAds: Boolean,
        ): AdAdapter2 {
            return MediumRectangleBanner(placements, info, allowPersonalizedAds, appServices)
        }
    }
    class AdmobInterstitialFormat(private val appServices: AppServices) : AdmobAdFormat() {
        override val adType: AdType = AdType.INTERSTITIAL
        override fun create(
            placements: Map<String, String>,
            info: Map<String, Any?>?,
            allowPersonalizedAds: Boolean,
        ): AdAdapter2 {
            return AdmobInterstitialAd(placements, info, allowPersonalizedAds, appServices)
        }
    }
    /**
     * Final, so every format reports the same SDK name; it matches the literal that
     * AdmobRequestConfigurator passes to the legislation service.
     */
    final override val sdkId: String
        get() = "AdMob"
    final override val implementationId: String
        get() = "DEFAULT"
    final override val isStaticIntegration: Boolean
        get() = false
    class AdmobRewardedFormat(private val appServices: AppServices) : AdmobAdFormat() {
        override val adType: AdType = AdType.REWARDED
        override fun create(
            placements: Map<String, String>,
            info: Map<String, Any?>?,
            allowPersonalizedAds: Boolean,
        ): AdAdapter2 {
            return RewardedAdAdapter2(placements, info, allowPersonalizedAds, appServices)
        }
    }
    class AdmobSplashFormat(private val appServices: AppServices) : AdmobAdFormat() {
        override val adType: AdType = AdType.SPLASH
        override fun create(
            placements: Map<String, String>,
            info: Map<String, Any?>?,
            allowPersonalizedAds: Boolean,
        ): AdAdapter2 {
            // Splash requests are served by the app-open adapter.
            return AppOpenAdAdapter(placements, info, allowPersonalizedAds, appServices)
        }
    }
    class AdmobNativeFormat(private val appServices: AppServices): AdmobAdFormat() {
        override val adType: AdType = AdType.NATIVE
        override fun create(
            placements: Map<String, String>,
            info: Map<String, Any?>?,
            allowPersonalizedAds: Boolean,
        ): AdAdapter2 {
            return NativeAdAdapter(placements, info, allowPersonalizedAds, appServices)
        }
    }
}
