/*
 * Drives the SuperAwesome interstitial through static state on SAInterstitialAd, behind the app's
 * interstitial adapter interface. show2 shares the one-time setup flag with the banner adapter.
 * load installs a listener, reserves the placement's slot in the static map SAInterstitialAd.i and
 * starts a request unless the slot is already taken. show launches the SAInterstitialAd activity
 * once that slot holds an SAAd and frees the slot. Because the listener field is static and
 * overwritten on each load, the adapter that loaded last receives events for every placement.
 */
package app.superawesome

import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.error.AdError2
import ads.error.AdErrorInfo
import ads6.AdLogger
import ads.model.LegislationData
import ads.util.KeyUtils
import android.app.Activity
import android.content.Intent
import android.support.v4.media.session.g_2
import ads.callbacks.k_2
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import java.util.Date
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.lib.samodelspace.saad.SACreativeFormat
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd

class SuperAwesomeInterstitialAdapter(placements: Map<String, String>) : InterstitialAdapter, Debuggable {

    private val placementData = lazy { PlacementData.getPlacementData(placements) }

    /**
     * Set in load and read by show, which reports its not-available error through it.
     */
    private var callback: PeldeRo? = null

    override fun show2(
        activity: Activity,
        data: LegislationData,
        initStatusCallback: StatusCallback,
        pcHandler: PrivacyConfigCallback
    ) {
        if (!AdapterState.initialized) {
            b70.a_2.b(activity.application)
            AdapterState.initialized = true
            g_2.n(null, 1, null, initStatusCallback)
        } else {
            initStatusCallback(LoadState.Initialized)
        }
    }

    override suspend fun load(activity: Activity, cb: PeldeRo, responseHolder: CreativeRenderer) {
        callback = cb
        // Replaces any listener that an earlier load installed.
        SAInterstitialAd.j = InterstitialEventListener(cb)
        SAInterstitialAd.l = true
        val placement = placementData.value.id
        val comScoreExtras: Map<String, Any> = emptyMap()
        try {
            b70.a_2.b(activity.application)
        } catch (e1: Exception) {
            e1.message
        }
        // A present key means a request was already made for this placement, so a second load
        // reports adAlreadyLoaded instead of requesting again.
        if (!SAInterstitialAd.i.containsKey(placement)) {
            // This placeholder marks the slot taken; show refuses it because it is not an SAAd.
            SAInterstitialAd.i[placement] = Any()
            val adLoader = e60.c_2(activity)
            SAInterstitialAd.h = w60.b_2(activity)
            SAInterstitialAd.h.d = SAInterstitialAd.k
            SAInterstitialAd.h.b(SAInterstitialAd.n)
            SAInterstitialAd.h.apply {
                n = 3
                q = 1
                m = 2
                o = 2
                p = 3
                r = v60.a_2(false, false, null, SAInterstitialAd.m.ordinal, null, null, null, null, 0)
                // A failure reading the display metrics is ignored and the request still goes out.
                try {
                    val displayMetrics = y60.d_2.f(activity)
                    s = displayMetrics.a
                    t = displayMetrics.b
                } catch (e1: Exception) {}
                a(b70.o_2(adLoader, placement, comScoreExtras))
            }
        } else {
            SAInterstitialAd.j?.onEvent(placement, k_2.adAlreadyLoaded)
        }
    }

    /**
     * Nothing to release here: a loaded ad stays in the static map until show removes it.
     */
    override fun destroy() {}

    override fun show(activity: Activity) {
        val placement = placementData.value.id
        if (SAInterstitialAd.i[placement] is SAAd) {
            val saAd = SAInterstitialAd.i[placement]
            if (saAd is SAAd) {
                val saCreativeFormat = saAd.t.e
                // Video creatives are not launched here and are reported through the listener as a
                // failure to show.
                if (saCreativeFormat != SACreativeFormat.video) {
                    if (saCreativeFormat == SACreativeFormat.rich || saCreativeFormat == SACreativeFormat.tag) {
                        // Rich and tag creatives additionally get the current time stored before
                        // launch.
                        SAInterstitialAd.o.f.a = Date().time
                    }
                    val intent1 = Intent(activity, SAInterstitialAd::class.java)
                    intent1.putExtra("ad", saAd.a().toString())
                    intent1.putExtra("closeButton", 0)
                    intent1.putExtra("closeButtonTimer", 0L)
                    // Removing the entry before starting the activity frees the placement, so the
                    // next load makes a new request.
                    SAInterstitialAd.i.remove(placement)
                    activity.startActivity(intent1)
                    callback?.onClicked()
                } else {
                    SAInterstitialAd.j?.onEvent(placement, k_2.adFailedToShow)
                }
            } else {
                SAInterstitialAd.j?.onEvent(placement, k_2.adFailedToShow)
            }
        } else {
            // With no entry the error goes through AdLogger with code 1; nothing is reported if
            // load never ran, since callback is then null.
            callback?.let {
                AdLogger.notifyShowError(1, "Interstitial ad not available", it)
            }
        }
    }

    /**
     * Maps events like the banner listener, except that no fill goes through g_2.j instead of
     * onError.
     */
    class InterstitialEventListener(
        private val proxyCallback: PeldeRo
    ) : SAInterface {
        override fun onEvent(placementId: Int, saEvent: k_2) {
            // Events are matched by their ordinal
            when (saEvent.ordinal) {
                0 -> proxyCallback.onLoaded()
                1 -> g_2.j(7, "No fill", proxyCallback)
                2 -> proxyCallback.onError(AdError2(7, KeyUtils.formatWithId(placementId, "Superawesome failed to load ad from placement ")))
                4 -> proxyCallback.onShown()
                5 -> proxyCallback.onShowError(AdErrorInfo(4, KeyUtils.formatWithId(placementId, "Superawesome failed to show ad from placement ")))
                6 -> proxyCallback.onClosed()
                8 -> proxyCallback.onDestroy()
            }
        }
    }
}
