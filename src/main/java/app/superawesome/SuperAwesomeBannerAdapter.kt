/*
 * Wraps the SuperAwesome banner view behind the app's banner adapter interface. show2 does
 * one-time SDK setup through the AdapterState flag. load builds the banner, attaches a listener
 * that turns SDK events into callback calls and starts the request. show attaches the loaded
 * banner to the activity kept from load, so load must run first; destroy drops both references.
 */
package app.superawesome

import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import adapter.api.LoadState
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.error.AdError2
import ads.error.AdErrorInfo
import ads.model.AdLayout
import ads.model.LegislationData
import ads.util.KeyUtils
import android.app.Activity
import android.support.v4.media.session.g_2
import android.view.View
import ads.callbacks.k_2
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import java.lang.ref.WeakReference
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.a_2

class SuperAwesomeBannerAdapter(placements: Map<String, String>) : BannerAdapter, Debuggable {

    /**
     * Resolved on first use in load, so the placement map is parsed only when a request is made.
     */
    private val placementData = lazy { PlacementData.getPlacementData(placements) }

    private var callback: ExternalBannerCallback? = null
    /**
     * Weak so a banner that outlives its screen does not keep the Activity alive; show treats a
     * cleared reference as no ad.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var activeBanner: a_2? = null

    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        pcHandler: PrivacyConfigCallback
    ) {
        // AdapterState is shared with the interstitial adapter, so whichever adapter runs first
        // does the setup and later calls report Initialized at once.
        if (!AdapterState.initialized) {
            b70.a_2.b(activity.application)
            AdapterState.initialized = true
            g_2.n(null, 1, null, statusCallback)
        } else {
            statusCallback(LoadState.Initialized)
        }
    }

    override suspend fun load(activity: Activity, cb: PeldeRo, responseHolder: CreativeRenderer) {
        // The cast throws ClassCastException if a callback of any other type is passed.
        val externalCallback = (cb as ExternalBannerCallback)
        callback = externalCallback
        activityRef = WeakReference(activity)
        val banner = a_2(activity)
        val listener = BannerEventListener(externalCallback)
        banner.setListener(listener)
        val placement = placementData.value.id
        val comScoreExtras: Map<String, Any> = emptyMap()
        // Failures here are caught and ignored so the request still goes ahead.
        try {
            b70.a_2.b((banner.context as Activity).application)
        } catch (e: Exception) {
            e.message
        }
        banner.m = false
        if (!banner.n) {
            banner.a()
        }
        banner.o = false
        banner.g.apply {
            m = 1
            n = 1
            o = 1
            p = 3
            q = 1
            r = v60.a_2(banner.c, banner.d, null, null, null, null, null, null, null)
            // A failure while reading the view size is ignored and the request is still made.
            try {
                s = banner.width
                t = banner.height
            } catch (e2: Exception) {
            }
            a(b70.f_2(banner, placement, comScoreExtras))
        }
        // Stored only after the request starts, so show finds no banner if load threw earlier.
        activeBanner = banner
    }

    override fun getSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun getMaxSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun destroy() {
        activeBanner = null
        activityRef?.clear()
        activityRef = null
    }

    override fun show(): View? {
        val activity = activityRef?.get()
        // With no live activity the show fails with code 1 and returns null without touching the
        // banner.
        if (activity == null) {
            callback?.onShowError(AdErrorInfo(1, "Banner ad not available"))
            return null
        }
        callback?.onClicked()
        // Returns null when there is no banner or its e field is null; otherwise c is called with
        // the activity and the banner is returned as the view.
        return activeBanner?.takeIf { it.e != null }
                ?.apply { c(activity) }
    }

    /**
     * Ordinals with no branch, such as 3 and 7, are ignored; load failures arrive as onError with
     * code 7 and show failures as onShowError with code 4.
     */
    class BannerEventListener(private val proxyCallback: ExternalBannerCallback) : SAInterface {
        override fun onEvent(placementId: Int, saEvent: k_2) {
            // Events are matched by their ordinal
            when (saEvent.ordinal) {
                0 -> proxyCallback.onLoaded()
                1 -> proxyCallback.onError(AdError2(7, "No fill"))
                2 -> proxyCallback.onError(AdError2(7, KeyUtils.formatWithId(placementId, "Superawesome failed to load ad from placement ")))
                4 -> proxyCallback.onShown()
                5 -> proxyCallback.onShowError(AdErrorInfo(4, KeyUtils.formatWithId(placementId, "Superawesome failed to show ad from placement ")))
                6 -> proxyCallback.onClosed()
                8 -> proxyCallback.onDestroy()
            }
        }
    }
}
