/*
 * Loads and shows one AdMob banner view and forwards its events to the caller's AdCallback2. load
 * stores the callback and builds an ad request in the compliance scope. It then creates the AdView
 * on the main thread, keeps it in adView and starts loading with a listener attached. show hands
 * back that view once it exists, and destroy releases it. The listener reaches the adapter only
 * through a weak reference, so its events are dropped once the adapter has been collected.
 */
package ads.admob3

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import ads.admob2.AdHelper
import ads.execution.TypeNameRegistry
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.provider.AdCallback2
import mediation.BannerAdapter
import ads.model.AdType
import ads.size.BannerSize2
import admob.AdmobLoadData

class AdmobBannerAdapter(
    private val adSize: AdSize?,
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val hybridEnabled: Boolean,
    private val appServices: AppServices
) : BannerAdapter {

    private val adapterPlacements by lazy { AdmobPlacementData.fromMap(placements) }
    private val adPayload by lazy { AdmobPayloadData.fromMap(payload) }
    private val errorMapper by lazy {
        AdmobErrorMapper()
    }
    private val admobIbaConfigurator by lazy {
        AdmobIbaConfigurator(appServices, "AdMob")
    }
    /**
     * The listener holds the adapter weakly, so an AdView still referencing it does not keep this
     * adapter reachable.
     */
    private val showAd by lazy { AdmobAdListener(WeakReference(this)) }
    private var adProxyCallback: AdCallback2? = null
    private var adView: AdView? = null

    /**
     * Asks AdHelper for a size, passing whether the payload disables adaptive banners (null counts
     * as not disabled), and copies its width and height onto BannerSize2.MAX_ADAPTIVE before
     * returning it.
     */
    override fun getAdaptiveBannerSize(context: Context): BannerSize2 {
        val adSize = AdHelper.getAdSize(
            context,
            appServices,
            getPayloadData().disableAdaptiveBanners == true
        )
        return BannerSize2.MAX_ADAPTIVE.apply {
            height = adSize.height
            width = adSize.width
        }
    }

    override fun getBannerSize(context: Context): BannerSize2 {
        val disableAdaptiveBanner = getPayloadData().disableAdaptiveBanners

        // Checks run in order and the first match wins: unavailable settings, a payload that
        // disables adaptive banners, or non-adaptive settings all give NORMAL. For example,
        // available adaptive settings with a null flag give FIT_PARENT with the current position.
        with(appServices.legislationService.getBannerSettings()) {
            return when {
                !isAvailable -> BannerSize2.NORMAL
                // disabled adaptive banners
                disableAdaptiveBanner == true -> BannerSize2.NORMAL
                isNonAdaptive -> BannerSize2.NORMAL
                else -> BannerSize2.FIT_PARENT.apply {
                    position = appServices.legislationService.getBannerPosition()
                }
            }
        }
    }

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        appServices.complianceService.scope.launch {
            // Stored before the request is built so that every listener event for this load
            // reaches this callback.
            adProxyCallback = adProviderProxyCallback
            // The banner type name is sent only when the placement is marked hybrid; otherwise
            // null goes to the request.
            val hybridTypeName = if (adapterPlacements.hybrid) {
                TypeNameRegistry.typeName(AdType.BANNER)
            } else null

            val adRequest = AdmobProxy.getAdRequest(
                activity.applicationContext,
                hybridEnabled,
                admobIbaConfigurator,
                getPayloadData(),
                hybridTypeName
            )

            val adResultData = AdmobLoadData(
                activity,
                adapterPlacements.placement,
                adRequest
            )

            // An explicit constructor size wins; BannerFactory passes null, so its banners always
            // use the size AdHelper computes for the activity.
            val bannerSize = adSize ?: AdHelper.getAdSize(activity, appServices, getPayloadData().disableAdaptiveBanners == true)
            val onLoad: (AdView) -> Unit = { view ->
                view.adListener = showAd
                view.loadAd(adRequest)
            }
            val onAdViewCreated: (AdView) -> Unit = { view -> adView = view }

            // the banner view is created and loaded on the main thread
            withContext(Dispatchers.Main) {
                val view = AdView(adResultData.activity)
                view.adUnitId = adResultData.adUnitId
                view.setAdSize(bannerSize)
                // Stored before loading starts, so show returns the view as soon as it exists;
                // show does not check whether an ad has loaded.
                onAdViewCreated(view)
                onLoad(view)
            }
        }
    }

    fun getPayloadData(): AdmobPayloadData = adPayload

    override fun show(): View? {
        adView?.let {
            adProxyCallback?.onShown()
            return it
        }
        // Reached when load never created a view or destroy cleared it; the caller gets
        // onShowFailed with AD_NOT_READY and a null view.
        adProxyCallback?.onShowFailed(
            AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Admob banner ad not ready to show"
            )
        )
        return null
    }

    override fun destroy() {
        adView?.destroy()
        adView = null
    }

    override fun onResume(activity: Activity) {}

    class AdmobAdListener(
        private val callback: WeakReference<AdmobBannerAdapter>
    ) : AdListener() {

        override fun onAdClicked() {
            callback.get()?.adProxyCallback?.onClicked()
        }

        override fun onAdClosed() {
            callback.get()?.adProxyCallback?.onClosed()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            callback.get()?.let {
                // The numeric SDK error code goes in as a string, so the mapper can turn it into
                // an ErrorCode and keep the raw code alongside it.
                it.adProxyCallback?.onLoadFailed(it.errorMapper.mapError(error.code.toString(), error))
            }
        }

        override fun onAdImpression() {
            callback.get()?.adProxyCallback?.onImpression()
        }

        override fun onAdLoaded() {
            callback.get()?.adProxyCallback?.onLoaded()
        }

        override fun onAdOpened() {
            // Clicks are reported by onAdClicked.
        }
    }
}
