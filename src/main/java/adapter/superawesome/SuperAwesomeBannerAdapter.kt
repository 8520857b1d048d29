/*
 * Wraps a SuperAwesome banner view as a BannerAdapter, and load must run before show. load stores
 * the callback and a weak reference to the activity, and does one-time SDK setup through the
 * shared SuperAwesomeInitializer flag. It then configures the loader of a new SABannerAd, starts
 * the request and keeps the view in adView. SDK events reach the host through BannerListener2,
 * which maps event positions to callback calls. show returns the stored view only while the
 * activity is still alive and the view's f field is set, and destroy drops both references.
 */
package adapter.superawesome

import ads.size.BannerSize2
import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.google.android.exoplayer2.analytics.p_2
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import g00.h_2
import initializer.SuperAwesomeInitializer
import app.ads.provider.AdCallback2
import mediation.BannerAdapter
import tv.superawesome.sdk.publisher.SABannerAd
import tv.superawesome.sdk.publisher.SAInterface
import java.lang.ref.WeakReference

class SuperAwesomeBannerAdapter(
    placements: Map<String, String>
) : BannerAdapter {

    private val placement by lazy {
        PlacementData.fromPlacements(placements)
    }

    private var callback: AdCallback2? = null
    /**
     * Held weakly so the adapter does not keep the activity alive. show treats a cleared reference
     * as not ready.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var adView: SABannerAd? = null

    /**
     * With no live activity, show reports AD_NOT_READY and returns null before it looks at adView.
     */
    override fun show(): View? {
        val activity = activityRef?.get()
        if (activity == null) {
            callback?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Banner ad not available"))
            return null
        }
        // onShown is sent only when a banner view is returned; otherwise the caller gets a failure.
        val view = adView?.takeIf { it.f != null }
            ?.apply {
                c(activity)
            }
        if (view == null) {
            callback?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Banner ad not available"))
        } else {
            callback?.onShown()
        }
        return view
    }

    /**
     * After destroy, show reports not ready until load runs again and sets both fields.
     */
    override fun destroy() {
        adView = null
        activityRef?.clear()
        activityRef = null
    }

    /**
     * Both size queries return the fixed NORMAL size, whatever the context.
     */
    override fun getAdaptiveBannerSize(context: Context): BannerSize2 =
        BannerSize2.NORMAL

    override fun getBannerSize(context: Context): BannerSize2 =
        BannerSize2.NORMAL

    override fun onResume(activity: Activity) {
    }

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        callback = adProviderProxyCallback
        activityRef = WeakReference(activity)
        // The flag is shared by all three adapters, so only the first one to load makes this setup
        // call.
        if (!SuperAwesomeInitializer.initialized) {
            g00.a_2.a(activity.application)
            SuperAwesomeInitializer.initialized = true
        }

        // build a banner ad
        val bannerAd = SABannerAd(activity)
        bannerAd.setListener(BannerListener2(adProviderProxyCallback))
        val placementId = placement.id
        // The setup call is made again on every load with any exception swallowed, so a failure
        // here does not stop the request.
        try {
            g00.a_2.a((bannerAd.context as Activity).application)
        } catch (e: Exception) {
            e.message
        }
        bannerAd.n = false
        if (!bannerAd.o) {
            bannerAd.a()
        }
        bannerAd.p = false
        val loader = bannerAd.h
        loader.n = 1
        loader.q = 1
        loader.m = 1
        loader.o = 1
        loader.p = 3
        loader.r = a00.a_2(bannerAd.c, bannerAd.d, null, null, null, null, null, null, null)
        // If reading the view's size throws, the exception is swallowed and the request still goes
        // out.
        try {
            loader.s = bannerAd.width
            bannerAd.h.t = bannerAd.height
        } catch (e: Exception) {
        }
        // adView is set only after the request starts, so an exception here leaves the previous
        // adView in place.
        bannerAd.h.c(p_2(bannerAd, placementId, emptyMap(), null, 1))
        adView = bannerAd
    }

    class BannerListener2(
        private val callback: AdCallback2
    ) : SAInterface {
        /**
         * Ordinals 3 and 7 have no branch and are dropped for banners. Ordinals 1 and 2 both
         * report NO_FILL, and only 2 names the placement.
         */
        override fun onEvent(placementId: Int, event: h_2) {
            // events are told apart by their position in the event enum
            when (event.ordinal) {
                0 -> callback.onLoaded()
                1 -> callback.onLoadFailed(AdError2(ErrorCode.NO_FILL, "No fill"))
                2 -> callback.onLoadFailed(AdError2(ErrorCode.NO_FILL, "Superawesome failed to load ad from placement $placementId"))
                4 -> callback.onImpression()
                5 -> callback.onShowFailed(
                    AdFailure(
                        AdFailureReason.OTHER,
                        "Superawesome failed to show ad from placement $placementId"
                    )
                )
                6 -> callback.onClicked()
                8 -> callback.onClosed()
            }
        }
    }

}
