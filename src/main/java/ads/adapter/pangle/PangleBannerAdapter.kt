/*
 * Wraps the Pangle banner format behind the app's BannerAdapter contract. The placement map is
 * parsed twice: once into placement data that supplies the app id and placement id, and once into
 * payload extras whose flag can veto adaptive sizing. The host calls show2 first to pass on the
 * consent applier and make sure the SDK is initialized. It then calls load to request a banner,
 * show to attach the interaction listener and take the banner view, and destroy at the end. The
 * loaded ad and the host callback are the state that the nested SDK listeners read and write.
 */
package ads.adapter.pangle

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import java.lang.ref.WeakReference
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import adapter.api.LoadState
import ads.error.AdErrorInfo
import ads.model.AdLayout
import ads.model.LegislationData
import presentation.AppServices
import app.media.util.AppUtils
import app.pangle.PanglePayloadData
import app.pangle.PanglePlacementData
import app.pangle2.PangleConsentApplier
import app.pangle2.PangleInitCallback

class PangleBannerAdapter(
    placementsWithPrivacySettingsMap: Map<String, String>,
    appServices: AppServices,
) : BannerAdapter, Debuggable {
    /**
     * Set by load and cleared by destroy. The load listener reads it only when an event arrives,
     * so results that come in after destroy reach no one.
     */
    private var callback: ExternalBannerCallback? = null
    /**
     * Filled only by BannerLoadListener.onAdLoaded; show treats null as no banner ready.
     */
    private var bannerAd: PAGBannerAd? = null
    private val publisherConfiguration: PanglePlacementData =
        PanglePlacementData.PanglePlacementFactory.fromMap(placementsWithPrivacySettingsMap)
    private val appServices: AppServices = appServices
    /**
     * Only its disableAdaptiveBanners flag is read, as a per-placement veto over the global
     * adaptive settings.
     */
    private val extras: PanglePayloadData =
        PanglePayloadData.PanglePayloadFactory.fromMap(placementsWithPrivacySettingsMap)

    /**
     * Holds the adapter weakly so the SDK, which keeps this listener until the request ends, does
     * not keep the adapter alive. If the adapter has been collected, load results are dropped
     * silently.
     */
    private class BannerLoadListener(private val adRef: WeakReference<PangleBannerAdapter>) :
        PAGBannerAdLoadListener {
        public override fun onAdLoaded(ad: PAGBannerAd) {
            val adapter = this.adRef.get()
            if (adapter != null) {
                // The ad is stored before onLoaded, so a show triggered from inside that callback
                // finds it.
                adapter.bannerAd = ad
                val callback = adapter.callback
                if (callback != null) {
                    callback.onLoaded()
                }
            }
        }

        public override fun onError(code: Int, message: String) {
            val adapter = this.adRef.get()
            if (adapter != null) {
                val callback = adapter.callback
                if (callback != null) {
                    // The SDK's numeric code and message are turned into the app's error type by
                    // AppUtils.createError.
                    callback.onError(
                        AppUtils.createError(
                            code,
                            message
                        )
                    )
                }
            }
        }
    }

    /**
     * Points at the callback object, not at the adapter field. Clearing the field in destroy
     * therefore does not stop these events while that object is still reachable.
     */
    private class BannerInteractionListener(private val callbackRef: WeakReference<PeldeRo?>) :
        PAGBannerAdInteractionListener {
        public override fun onAdShowed() {
            val callback = callbackRef.get()
            if (callback != null) {
                callback.onShown()
            }
        }

        public override fun onAdDismissed() {
            val callback = callbackRef.get()
            if (callback != null) {
                callback.onClosed()
            }
        }

        public override fun onAdClicked() {
            val callback = callbackRef.get()
            if (callback != null) {
                callback.onClicked()
            }
        }
    }

    /**
     * This is the setup step. The consent applier goes to the host before any init. Initialized is
     * then reported at once if the SDK has already finished init; otherwise init runs with the
     * placement's app id and PangleInitCallback reports the outcome.
     */
    public override fun show2(
        activity: Activity,
        legislationData: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        privacyConfigCallback.invoke(PangleConsentApplier.instance)
        if (PAGSdk.isInitSuccess()) {
            statusCallback.invoke(LoadState.Initialized.instance)
        } else {
            PAGSdk.init(
                activity,
                PAGConfig.Builder().appId(publisherConfiguration.appId).build(),
                PangleInitCallback(statusCallback)
            )
        }
    }

    public override suspend fun load(activity: Activity, adCallback: PeldeRo, renderer: CreativeRenderer) {
        // The callback must be an ExternalBannerCallback; any other PeldeRo fails here with
        // ClassCastException.
        this.callback = adCallback as ExternalBannerCallback
        val loadingSize: PAGBannerSize
        val disableAdaptiveBanners = extras.disableAdaptiveBanners
        // Adaptive sizing needs all three conditions: smart banners on, adaptive banners on and no
        // veto in the extras. For example, smart on, adaptive on and veto true gives the fixed
        // 320x50 size. getSizeMode repeats this test, so both must change together or the reported
        // size will differ from the requested one.
        if (appServices.adService.settings.isSmartBannerEnabled &&
            appServices.adService.settings.isAdaptiveBannersEnabled &&
            !disableAdaptiveBanners) {
            val sideInset = AppServices.computeSideInset(activity)
            // The inset is converted from pixels to dp and used as the width for the SDK's
            // adaptive size call.
            val bannerWidthDp = app.media.util2.AppUtils.pxToDp(sideInset)
            loadingSize =
                PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    bannerWidthDp
                )
        } else {
            loadingSize = PAGBannerSize.BANNER_W_320_H_50
        }

        val bannerRequest = PAGBannerRequest(loadingSize)
        val placementId = publisherConfiguration.placementId
        val weakRef = WeakReference(this)
        PAGBannerAd.loadAd(placementId, bannerRequest, BannerLoadListener(weakRef))
    }

    public override fun getSizeMode(activity: Activity): AdLayout {
        val size: PAGBannerSize
        val disableAdaptiveBanners = extras.disableAdaptiveBanners
        if (appServices.adService.settings.isSmartBannerEnabled &&
            appServices.adService.settings.isAdaptiveBannersEnabled &&
            !disableAdaptiveBanners) {
            val sideInset = AppServices.computeSideInset(activity)
            val bannerWidthDp = app.media.util2.AppUtils.pxToDp(sideInset)
            size =
                PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    bannerWidthDp
                )
        } else {
            size = PAGBannerSize.BANNER_W_320_H_50
        }
        // The returned layout carries the width and height of the size that load would request
        // under the same settings.
        val result = AdLayout.MAX_ADAPTIVE
        result.height = size.getHeight()
        result.width = size.getWidth()
        return result
    }

    /**
     * FIT_PARENT is returned only when smart and adaptive banners are both on and the extras do
     * not veto; every other case gives NORMAL.
     */
    public override fun getMaxSizeMode(activity: Activity): AdLayout {
        val result = AdLayout.NORMAL
        val settings = appServices.adService.settings
        val isSmartBannerEnabled = settings.isSmartBannerEnabled
        if (!isSmartBannerEnabled) {
            return result
        } else {
            val disableAdaptiveBanners = extras.disableAdaptiveBanners
            if (disableAdaptiveBanners) {
                return result
            } else {
                val isAdaptiveBannersEnabled = settings.isAdaptiveBannersEnabled
                return if (!isAdaptiveBannersEnabled) result else AdLayout.FIT_PARENT
            }
        }
    }

    /**
     * Destroys the SDK banner if one loaded and drops the callback, so later load results notify
     * no one.
     */
    public override fun destroy() {
        val bannerAd = this.bannerAd
        if (bannerAd != null) {
            bannerAd.destroy()
        }
        this.callback = null
    }

    public override fun show(): View? {
        val bannerAd = this.bannerAd
        if (bannerAd != null) {
            // Built at show time with whatever callback is current; if that callback is null, the
            // listener forwards nothing.
            val interactionListener = BannerInteractionListener(WeakReference(this.callback))
            bannerAd.setAdInteractionListener(interactionListener)
            val callback = this.callback
            if (callback != null) {
                // The host hears of the show before the view is handed back for placement.
                callback.onShowStarted()
            }
            return bannerAd.getBannerView()
        }
        val callback = this.callback
        if (callback != null) {
            // With no loaded ad the host gets error code 3, and the caller gets a null view rather
            // than an exception.
            callback.onShowError(
                AdErrorInfo(
                    3,
                    "Pangle failed to show ad. No banner ad was ready."
                )
            )
        }
        return null
    }
}
