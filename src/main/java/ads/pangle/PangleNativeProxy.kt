/*
 * Loads one Pangle native ad and fills the app's placeholder views with it. load starts the SDK
 * through AdStartEvent and then requests the ad on the compliance service's scope, storing it on
 * success. show writes the title, description and button text, reports the ad shown and registers
 * the views for clicks. destroy unregisters the ad and reports it closed, and release then drops
 * the callback. onClosed is therefore sent only if destroy runs before release.
 */
package ads.pangle

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import adapter.NativeAdPlaceholderViews
import adapter.NativeAdapter
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.placement.InitState
import app.placement.PanglePlacementData
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Pangle native provider, the native factory's: it starts the SDK like the other Pangle
 * providers (AdStartEvent), loads one native ad and binds it to the app's placeholder views.
 */
internal class PangleNativeProxy(
    placements: Map<String, String>,
    private val sandbox: Boolean,
    private val appServices: AppServices,
) : NativeAdapter {

    private val placementConfig = PanglePlacementData.fromMap(placements)
    private var nativeAd: PAGNativeAd? = null
    /**
     * Held weakly. Each load replaces it with a reference to that load's callback.
     */
    private var callback: WeakReference<AdCallback2>? = null

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        val weakCallback = WeakReference(adProviderProxyCallback)
        callback = weakCallback
        val data = InitState.ReadyState(
            placementConfig.appId,
            placementConfig.placementId,
            activity.applicationContext,
            sandbox,
            appServices.persistenceService
        )
        val onLoadError = adProviderProxyCallback.toAnalyticsError()
        appServices.complianceService.scope.launch {
            // The SDK is started before loadAd. initialize returns even when init fails, leaving
            // onError to report the failure.
            AdStartEvent.initialize(data)
            PAGNativeAd.loadAd(data.placementId, PAGNativeRequest(), object : PAGNativeAdLoadListener {
                override fun onAdLoaded(ad: PAGNativeAd) {
                    nativeAd = ad
                    weakCallback.get()?.onLoaded()
                }

                // The error path captured the callback itself rather than the weak reference, so a
                // failure still reaches it even if nothing else holds the callback.
                override fun onError(code: Int, message: String) {
                    onLoadError(code to message)
                }
            })
        }
    }

    /** The texts go to the title, body and button; the icon, media and button are clickable. */
    override fun show(activity: Activity, nativeAdPlaceholderViews: NativeAdPlaceholderViews) {
        val ad = nativeAd
        if (ad == null) {
            callback?.get()?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Pangle failed to show ad. No native ad was ready."))
            return
        }
        // The casts expect title and body to be TextViews and button to be a Button; any other
        // view type throws ClassCastException here.
        val data = ad.nativeAdData
        (nativeAdPlaceholderViews.title as TextView).text = data.title
        (nativeAdPlaceholderViews.body as TextView).text = data.description
        (nativeAdPlaceholderViews.button as Button).text = data.buttonText
        callback?.get()?.onShown()
        val clickable = listOf(nativeAdPlaceholderViews.icon, nativeAdPlaceholderViews.mediaContainer, nativeAdPlaceholderViews.button)
        // The media container is used as the registration container when it is a ViewGroup;
        // otherwise its parent is used. Only the media container is passed as a creative view. The
        // adapter gets the current weak callback, or an empty reference once release has run.
        ad.registerViewForInteraction(
            (nativeAdPlaceholderViews.mediaContainer as? ViewGroup) ?: (nativeAdPlaceholderViews.mediaContainer.parent as ViewGroup),
            clickable, listOf<View>(nativeAdPlaceholderViews.mediaContainer), null,
            NativeCallbackAdapter(callback ?: WeakReference(null))
        )
    }

    override fun onPause(activity: Activity) {}

    override fun destroy() {
        nativeAd?.unregisterView()
        nativeAd = null
        callback?.get()?.onClosed()
    }

    override fun release() {
        callback = null
    }

    private class NativeCallbackAdapter(val callback: WeakReference<AdCallback2>) : PAGNativeAdInteractionListener {
        override fun onAdShowed() { callback.get()?.onImpression() }
        override fun onAdClicked() { callback.get()?.onClicked() }
        override fun onAdDismissed() { callback.get()?.onClosed() }
    }
}
