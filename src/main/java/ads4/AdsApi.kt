/*
 * Declares the ad surface an activity exposes: one object per ad format and calls that set user
 * and banner settings. Interstitial, secondary interstitial and rewarded are nullable, so callers
 * must check them before use. The other formats are always present. The setters and initialize
 * take the same ads-enabled and paid-user flags, so both paths carry one user configuration.
 */
package ads4

import ads.fullscreen.FullScreenAdsBinding
import adapter.api.AdAdapterFactory
import app.activity.TalbeVio
import app.activity.injection.InterstitialAds
import app.di.session.ZenmeVia
import app.di2.IxbeNiaGridAds
import app.splash.SplashFullScreenAds
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.felis.ads.nat.NativeAd

interface AdsApi {
    val banner: Banner
    val mediumRectangle: MediumRectangle
    val interstitial: InterstitialAds?
    val secondaryInterstitial: InterstitialAds?
    val rewarded: FullScreenAdsBinding?
    val zenmeVia: ZenmeVia
    val talbeVio: TalbeVio
    val ixbeVan: IxbeVan
    val splashAd: SplashFullScreenAds
    val nativeAd: NativeAd
    val ixbeNiaGrid: IxbeNiaGridAds

    fun setUserConfiguration(isAdsEnabled: Boolean, isPaidUser: Boolean)
    fun setAdaptiveBannersEnabled(enabled: Boolean)
    fun hasSettings(): Boolean
    fun initialize(
        adaptiveBannersEnabled: Boolean,
        isAdsEnabled: Boolean,
        isPaidUser: Boolean,
        adProviderProxyFactories: List<AdAdapterFactory>
    )
}
