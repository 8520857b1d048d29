/*
 * Presents an AdMob banner fixed to the medium-rectangle size. It hands load, show and destroy to
 * a wrapped AdmobBannerAd built with the same placements, payloads and settings.
 */
package ads.admob

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdSize
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.BannerViewAdapter
import adapter.api.CreativeRenderer
import adapter.api.LoadState
import presentation.AppServices

class MediumRectangleBanner(
    placements: Map<String, String>, payloads: Map<String, Any?>?, allowPersonalizedAds: Boolean, appServices: AppServices
) : BannerViewAdapter  {

    val delegate: AdmobBannerAd = AdmobBannerAd(AdSize.MEDIUM_RECTANGLE, placements, payloads, allowPersonalizedAds, appServices)

    /**
     * destroy is forwarded to the wrapped AdmobBannerAd; destroy2 does nothing.
     */
    override fun destroy2() = Unit
    override fun destroy() = delegate.destroy()

    /**
     * The renderer passed in is ignored, and the delegate always receives
     * CreativeRenderer.Renderer(null).
     */
    override suspend fun load(
        activity: Activity, appAdsCallbacks: PeldeRo, supportedAds2: CreativeRenderer
    ) = delegate.load(activity, appAdsCallbacks, CreativeRenderer.Renderer(null))


    override fun show2(
        activity: Activity,
        adsViewModel: LegislationData,
        appAdsCallbacks: StatusCallback,
        appAdsError: PrivacyConfigCallback
    ) {
        // show2 displays nothing and only reports LoadState.Initialized.
        appAdsCallbacks.invoke(LoadState.Initialized)
    }

    override fun show(): View? = delegate.show()
}
