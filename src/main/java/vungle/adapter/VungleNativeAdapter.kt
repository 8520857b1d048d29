/*
 * Adapts a Vungle native ad to the NativeAdapter contract. load() starts a Vungle native load on
 * the compliance service's coroutine scope. show() fills caller-supplied placeholder views with
 * the ad's title, body and call-to-action text, then registers them with the ad for interaction.
 * The caller's AdCallback2 is held strongly for show() and destroy() outcomes, while Vungle's
 * listener events reach it through a private NativeProxyAdListener that holds only a weak
 * reference. nativeAd is assigned inside the launched coroutine, so show() reports not ready until
 * that load call has returned.
 */
package vungle.adapter

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.ui.view.MediaView
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.vungle.ads.NativeAdListener
import com.vungle.ads.VungleError
import app.ads.provider.AdCallback2
import adapter.NativeAdPlaceholderViews
import adapter.NativeAdapter
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * A Vungle [NativeAdapter] implementation that binds a loaded native ad to placeholder views.
 */
class VungleNativeAdapter(
    placements: Map<String, String>,
    childDirected: Boolean,
    appServices: AppServices
) : NativeAdapter {
    private val placementData: VunglePlacementData
    private val appServices: AppServices
    private val childDirected: Boolean
    private var nativeAd: NativeAd? = null
    /**
     * This strong reference is used by show() and destroy(). After release() clears it, those
     * methods report nothing.
     */
    private var callback: AdCallback2? = null
    private var adContainer: FrameLayout? = null
    private var listener: NativeProxyAdListener? = null

    init {
        placementData = VunglePlacementData.fromMap(placements)
        this.appServices = appServices
        this.childDirected = childDirected
    }

    override fun load(activity: Activity, callback: AdCallback2) {
        this.callback = callback
        appServices.complianceService.scope.launch {
            val nativeListener = NativeProxyAdListener(WeakReference(callback))
            listener = nativeListener
            nativeAd = VungleProxy.loadNativeAd(
                VungleLoadResult.LoadRequest(
                    placementData,
                    activity,
                    childDirected,
                    appServices.persistenceService
                ),
                adListener = nativeListener
            )
        }
    }

    /**
     * icon must be an ImageView, title and body TextViews, button a Button, and mediaContainer
     * castable to both LinearLayout and MediaView. Any other type throws ClassCastException at its
     * cast.
     */
    override fun show(activity: Activity, nativeAdPlaceholderViews: NativeAdPlaceholderViews) {
        val iconView = nativeAdPlaceholderViews.icon as ImageView
        val headlineView = nativeAdPlaceholderViews.title as TextView
        val ctaView = nativeAdPlaceholderViews.button as Button
        val bodyView = nativeAdPlaceholderViews.body as TextView

        (iconView.parent as View).visibility = View.GONE
        (headlineView.parent as View).visibility = View.GONE
        (ctaView.parent as View).visibility = View.GONE
        (bodyView.parent as View).visibility = View.GONE

        // The four parent containers were hidden first, so a show without an ad leaves them
        // hidden. They become visible again only on this branch.
        if (nativeAd != null) {
            (iconView.parent as View).visibility = View.VISIBLE
            (headlineView.parent as View).visibility = View.VISIBLE
            (ctaView.parent as View).visibility = View.VISIBLE
            (bodyView.parent as View).visibility = View.VISIBLE
            headlineView.text = nativeAd!!.adTitle
            bodyView.text = nativeAd!!.adBodyText
            ctaView.text = nativeAd!!.adCallToActionText

            // The headline and body are left out, so only the icon, media area and button are
            // passed to Vungle as clickable views.
            val clickableViews = listOf(
                nativeAdPlaceholderViews.icon,
                nativeAdPlaceholderViews.mediaContainer,
                nativeAdPlaceholderViews.button
            )
            // onShown is reported before the ad is registered against the views.
            callback?.onShown()

            // Each show() call adds a fresh FrameLayout to the media container and registers the
            // ad against that one.
            val adContainer = FrameLayout(activity)
            (nativeAdPlaceholderViews.mediaContainer as LinearLayout).addView(adContainer)

            nativeAd!!.registerViewForInteraction(
                adContainer,
                nativeAdPlaceholderViews.mediaContainer as MediaView,
                nativeAdPlaceholderViews.icon as ImageView,
                clickableViews
            )
            this.adContainer = adContainer
        } else {
            callback?.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Vungle failed to show ad. No native ad was ready."
                )
            )
        }
    }

    override fun onPause(activity: Activity) {
    }

    /**
     * unregisterView detaches the ad from the placeholder views before the reference is dropped.
     * onClosed is sent even if no ad was loaded, unless release() has cleared the callback.
     */
    override fun destroy() {
        if (nativeAd != null) {
            nativeAd!!.unregisterView()
            nativeAd = null
        }
        callback?.onClosed()
    }

    override fun release() {
        callback = null
    }

    private class NativeProxyAdListener(val callbackRef: WeakReference<AdCallback2>) :
        NativeAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdStart(baseAd: BaseAd) {
        }

        override fun onAdImpression(baseAd: BaseAd) {
            callbackRef.get()?.onImpression()
        }

        /**
         * The callback can receive onClosed from this listener and again from destroy().
         */
        override fun onAdEnd(baseAd: BaseAd) {
            callbackRef.get()?.onClosed()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            callbackRef.get()?.onClicked()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
        }

        /**
         * A null code gives ErrorCode.OTHER and a null code string. For example, code 10001
         * becomes NO_FILL with the string "10001", and code 6 becomes SDK_NOT_INITIALIZED.
         */
        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            val callback = callbackRef.get()
            // Maps Vungle load error codes to the ad error codes
            callback?.onLoadFailed(
                AdError2(
                    if (adError.code == null) ErrorCode.OTHER else when (adError.code) {
                        10011, 10020 -> ErrorCode.SDK_NETWORK_ERROR
                        10001 -> ErrorCode.NO_FILL
                        6 -> ErrorCode.SDK_NOT_INITIALIZED
                        else -> ErrorCode.OTHER
                    },
                    adError.localizedMessage,
                    if (adError.code == null) null else adError.code.toString(),
                    null
                )
            )
        }

        /**
         * Play failures map 304 to AD_EXPIRED and 10010 to AD_NOT_READY. Every other code, null
         * included, becomes OTHER.
         */
        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            val callback = callbackRef.get()
            callback?.onShowFailed(
                AdFailure(
                    when (adError.code) {
                        304 -> AdFailureReason.AD_EXPIRED
                        10010 -> AdFailureReason.AD_NOT_READY
                        else -> AdFailureReason.OTHER
                    },
                    adError.localizedMessage
                )
            )
        }
    }
}
