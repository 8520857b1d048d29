/*
 * Loads a native ad through the Google Mobile Ads SDK and binds its assets into views that the
 * host supplies. load() stores the proxy, builds the request from lazily parsed placement and
 * payload maps, and starts NativeAdLoadCoroutine on the main dispatcher with three handlers: a
 * lambda that keeps the loaded ad, a kind 0 ResultHandler that forwards load errors, and a
 * NativeListener2 built once through LazyFactory kind 0. bindNativeAd() needs a loaded ad. It
 * fills the host views, wraps them in an inflated NativeAdView and adds that view to the media
 * container. destroy() and destroy3() both release the ad, and destroy3() also reports closure.
 */
package ads.admob

import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.LoadState
import adapter.api.NativeAdViews
import ads.adapters2.ExternalNativeListener
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.error.AdErrorInfo
import errors.AdError2
import request.AdLoadRequest
import ads.model.LegislationData
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.AppServices
import java.lang.ref.WeakReference

internal class NativeAdAdapter(
    placements: Map<String, String>,
    payloads: Map<String, Any>?,
    private val enabled: Boolean,
    internal val appServices: AppServices,
) : adapter.api.NativeAdAdapter {
    /**
     * Written by load() and read by both listeners through their weak reference to this adapter.
     */
    internal var proxy: PeldeRo? = null
    internal var nativeAd: NativeAd? = null
    private val placementData: AdmobPlacementData by lazy {
        AdmobPlacementData.fromMap(placements)
    }
    private val payloadData: AdmobPayloadData by lazy {
        AdmobPayloadData.fromMap(payloads.orEmpty())
    }

    private val errorMapper: AdmobErrorMapper by lazy { AdmobErrorMapper() }
    private val config: AdmobRequestConfigurator by lazy {
        AdmobRequestConfigurator(appServices)
    }
    /**
     * Built once by LazyFactory kind 0, so every load shares one listener whose weak reference
     * points back to this adapter.
     */
    private val nativeListener by lazy(LazyFactory(this, 0))

    override suspend fun load(activity: Activity, proxy: PeldeRo, renderer: CreativeRenderer) {
        // The cast throws ClassCastException unless the proxy also implements
        // ExternalNativeListener.
        this.proxy = proxy as ExternalNativeListener
        val adRequest = AdmobProxy.getAdRequest(
            context = activity.applicationContext,
            consentStatusIsPassed = enabled,
            admobIbaConfigurator = config,
            payloadData = payloadData,
        )
        val loadRequest = AdLoadRequest(
            context = activity,
            adUnitId = placementData.placement,
            adRequest = adRequest,
            requireConsent = enabled,
            appServices = appServices,
        )
        val onLoadComplete = { ad: NativeAd ->
            this@NativeAdAdapter.nativeAd = ad
            proxy.onLoaded()
        }
        // ResultHandler kind 0 passes the error to whichever proxy this adapter holds when the
        // error arrives.
        val onError = ResultHandler(this, 0)
        // The lazy is typed Any?, which is why the cast is needed.
        val listener = nativeListener as NativeListener2
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            NativeAdLoadCoroutine.load(
                request = loadRequest,
                onError = onError as (AdError2) -> Unit,
                adListener = listener,
                onNativeAdLoaded = onLoadComplete,
            )
        }
    }

    override fun destroy() {
        nativeAd?.destroy()
    }

    override fun bindNativeAd(activity: Activity, views: NativeAdViews) {

        nativeAd?.let { nativeAd ->

            val iconView = views.iconView as ImageView

            val mediaContainer = views.mediaView as LinearLayout

            val headlineTextView = views.titleLabel as TextView

            val callToActionButton = views.ctaButton as Button

            val bodyTextText = views.descriptionLabel as TextView

            // A missing icon leaves the icon view unchanged.
            nativeAd.icon?.drawable?.let { drawable ->
                iconView.setImageDrawable(drawable)
            }

            // Headline and call to action are required. If either is missing, an error is reported
            // (code 3 or 4) and the method returns before anything is inflated or attached,
            // although the headline text may already be set.
            nativeAd.headline?.let {
                headlineTextView.text = it
            } ?: run {
                proxy?.onShowError(AdErrorInfo(3, "Admob unifiedNativeAd headline empty, returning false"))
                return
            }

            nativeAd.callToAction?.let {
                callToActionButton.text = it
            } ?: run {
                proxy?.onShowError(AdErrorInfo(4, "Admob unifiedNativeAd callToAction empty, returning false"))
                return
            }

            // A missing body only hides its view.
            nativeAd.body?.let {
                bodyTextText.text = it
            } ?: run {
                bodyTextText.visibility = View.GONE
            }

            val inflater = activity.layoutInflater
            // Inflated without a parent, so the layout params are set by hand to fill the
            // container.
            val nativeAdContainer: View = inflater.inflate(R.layout.google_native_adview, null)
            val nativeAdView = nativeAdContainer as NativeAdView
            nativeAdView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )

            val mediaView = nativeAdView.findViewById<MediaView>(R.id.google_native_ad_media_view)

            // Media content is optional. The !! relies on the layout always containing the media
            // view id.
            nativeAd.mediaContent?.let {
                mediaView!!.setMediaContent(it)
            }
            // The asset views are registered with the SDK view before setNativeAd, so the SDK
            // knows which host views show each asset.
            nativeAdView.mediaView = mediaView
            nativeAdView.iconView = iconView
            nativeAdView.headlineView = headlineTextView
            nativeAdView.callToActionView = callToActionButton
            nativeAdView.setNativeAd(nativeAd)

            // Only the inflated NativeAdView is added to the media container. The host's own asset
            // views are not moved.
            mediaContainer.addView(nativeAdContainer)
            this.proxy?.onClicked() ?: proxy?.onShowError(AdErrorInfo(4, "Admob native not ready to show"))
        } ?: run {
            proxy?.onShowError(AdErrorInfo(4, "Admob native not ready to show"))
        }
    }

    override fun show2(
        activity: Activity,
        data: LegislationData,
        onShow: StatusCallback,
        onDismiss: PrivacyConfigCallback,
    ) {
        // Reports Initialized at once and never calls onDismiss.
        onShow(LoadState.Initialized)
    }

    /**
     * Unlike destroy(), this also tells the proxy that the ad was closed.
     */
    override fun destroy3() {
        nativeAd?.destroy()
        proxy?.onClosed()
    }

    class NativeListener2(private val adapter: WeakReference<NativeAdAdapter>) : AdListener() {
        /**
         * Maps the load error through the adapter's mapper, passing the numeric code as text.
         * Nothing is reported once the adapter has been collected.
         */
        override fun onAdFailedToLoad(error: LoadAdError) {
            adapter.get()?.proxy?.run {
                this.onError(
                    adapter.get()?.errorMapper?.run {
                        fromLoadError(error.code.toString(), error)
                    },
                )
            }
        }

        override fun onAdClicked() {
            adapter.get()?.proxy?.onShown()
        }

        override fun onAdImpression() {
            adapter.get()?.proxy?.onDestroy()
        }
    }
}
