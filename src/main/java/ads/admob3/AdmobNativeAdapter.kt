/*
 * Adapts an AdMob native ad to the NativeAdapter contract. load builds an ad request through
 * AdmobProxy inside the compliance service's coroutine scope, then runs a NativeLoader on the main
 * dispatcher, keeping the loaded NativeAd and reporting to the AdCallback2 passed to load. show
 * fills the caller's placeholder views from that ad, binds them to an inflated NativeAdView and
 * adds it to the media container. Clicks, impressions and load failures reach the same callback
 * through NativeAdListener, and paid events arrive through onPaidEvent.
 */
package ads.admob3

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AdImpressionMapper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import com.ixtenix.talkingtomtimerush.R
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.provider.AdCallback2
import adapter.NativeAdPlaceholderViews
import adapter.NativeAdapter
import app.ads.overlay.AppServices
import admob.AdmobLoadData
import java.lang.ref.WeakReference

class AdmobNativeAdapter(
    placements: Map<String, String>,
    payload: Map<String, Any>,
    private val personalizedAds: Boolean,
    private val appServices: AppServices,
) : NativeAdapter {

    /**
     * Parsed lazily on first access, which happens in load when the loader needs the placement id.
     */
    private val adapterPlacements by lazy { AdmobPlacementData.fromMap(placements) }
    /**
     * Parsed lazily the first time load builds an ad request.
     */
    private val adapterPayload by lazy { AdmobPayloadData.fromMap(payload) }
    private val errorMapper by lazy {
        AdmobErrorMapper()
    }

    /**
     * Null until the first successful load, and show fails with reason OTHER while it is null;
     * each later load destroys the previous ad before replacing it.
     */
    internal var nativeAd: NativeAd? = null
    /**
     * Assigned only inside the coroutine launched by load, so any event that arrives before then
     * finds null and is dropped by the safe calls.
     */
    internal var callback: AdCallback2? = null

    /**
     * Holds the adapter through a WeakReference so the SDK's listener does not keep it reachable;
     * once the adapter is collected, every event is ignored.
     */
    class NativeAdListener(
        private val callback: WeakReference<AdmobNativeAdapter>,
    ) : AdListener() {

        override fun onAdClicked() {
            callback.get()?.callback?.onClicked()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            // The run block makes the adapter the receiver, so its lazy errorMapper turns the
            // numeric code (as a string) and the SDK error into the failure passed to
            // onLoadFailed.
            callback.get()?.run { this.callback?.onLoadFailed(errorMapper.mapError(error.code.toString(), error)) }
        }

        override fun onAdImpression() {
            callback.get()?.callback?.onImpression()
        }
    }

    private val admobIbaConfigurator by lazy { AdmobIbaConfigurator(appServices, "AdMob") }
    /**
     * Created once and reused as the listener for every load of this adapter.
     */
    private val showAd by lazy { NativeAdListener(WeakReference(this)) }

    override fun destroy() {
        nativeAd?.destroy()
    }

    /**
     * Same as destroy, but also tells the callback the ad was closed.
     */
    override fun release() {
        nativeAd?.destroy()
        callback?.onClosed()
    }

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        // The request is built in the scope's own context, and only the NativeLoader call is
        // switched to Main.
        appServices.complianceService.scope.launch {
            this@AdmobNativeAdapter.callback = adProviderProxyCallback
            val adRequest = AdmobProxy.getAdRequest(
                activity.applicationContext,
                personalizedAds,
                admobIbaConfigurator,
                adapterPayload,
            )

            val loadData = AdmobLoadData(
                activity,
                adapterPlacements.placement,
                adRequest
            )
            withContext(Dispatchers.Main) {
                // On success the old ad is destroyed first so that only one NativeAd is held at a
                // time, then onLoaded is reported.
                NativeLoader(
                    loadData,
                    onLoaded = { loadedAd ->
                        nativeAd?.destroy()
                        nativeAd = loadedAd
                        this@AdmobNativeAdapter.callback?.onLoaded()
                    },
                    listener = showAd,
                    onError = { this@AdmobNativeAdapter.callback?.onLoadFailed(it) },
                ).load()
            }
        }
    }

    /**
     * The SDK's paid event of the loaded native ad (app.ads.CallbackDispatcher kind 5 listens for it):
     * its value and the ad's response info go to the callback as the ad's impression data.
     */
    internal fun onPaidEvent(nativeAd: NativeAd, adValue: AdValue) {
        callback?.onBidParams(AdImpressionMapper.buildImpressionMap(adValue, nativeAd.responseInfo))
    }

    override fun onPause(activity: Activity) = Unit

    override fun show(activity: Activity, nativeAdPlaceholderViews: NativeAdPlaceholderViews) {
        // A successful load must come before show; otherwise the callback gets a failure and no
        // view is touched.
        val nativeAd = nativeAd ?: run {
            callback?.onShowFailed(
                AdFailure(
                    AdFailureReason.OTHER,
                    "Admob native not ready to show"
                )
            )
            return
        }

        with(nativeAdPlaceholderViews) {
            // The placeholders must be exactly these widget types; any other type throws
            // ClassCastException here.
            val iconContainer = icon as ImageView
            val mediaContainer = mediaContainer as LinearLayout
            val titleTextView = title as TextView
            val actionButton = button as Button
            val bodyTextView = body as TextView

            // A missing icon is not a failure, and the image view keeps whatever it already
            // showed.
            nativeAd.icon?.drawable?.let { iconContainer.setImageDrawable(it) }

            val headline = nativeAd.headline
            // Headline and call to action are required, and a missing one reports AD_INCOMPLETE or
            // OTHER respectively and returns before anything is added. Views filled earlier in
            // this method keep their new values.
            if (headline == null) {
                callback?.onShowFailed(
                    AdFailure(
                        AdFailureReason.AD_INCOMPLETE,
                        "Admob unifiedNativeAd headline empty, returning false"
                    )
                )
                return
            }
            titleTextView.text = headline

            val callToAction = nativeAd.callToAction
            if (callToAction == null) {
                callback?.onShowFailed(
                    AdFailure(
                        AdFailureReason.OTHER,
                        "Admob unifiedNativeAd callToAction empty, returning false"
                    )
                )
                return
            }
            actionButton.text = callToAction

            val bodyText = nativeAd.body
            // The body is optional, and without it the body view is hidden instead of failing the
            // show.
            if (bodyText != null) {
                bodyTextView.text = bodyText
            } else {
                bodyTextView.visibility = View.GONE
            }

            // Inflated with no parent, so the layout params are set explicitly to fill the
            // container.
            val adView: NativeAdView = activity.layoutInflater
                .inflate(R.layout.google_native_adview, null) as NativeAdView
            adView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

            // The layout must contain a MediaView with this id, otherwise the non-null assertion
            // throws.
            val googleMediaContainer = adView.findViewById<MediaView>(R.id.google_native_ad_media_view)!!
            if (nativeAd.mediaContent != null) {
                googleMediaContainer.setMediaContent(nativeAd.mediaContent)
            }
            adView.mediaView = googleMediaContainer
            adView.iconView = iconContainer
            adView.headlineView = titleTextView
            adView.callToActionView = actionButton
            // The asset views are assigned before setNativeAd so the SDK can bind the ad to them.
            adView.setNativeAd(nativeAd)

            mediaContainer.addView(adView)
            // onShown is reported only after the ad view is in the container.
            callback?.onShown()
        }
    }
}
