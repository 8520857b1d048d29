/*
 * Drives a SuperAwesome interstitial through the static state of SAInterstitialAd instead of
 * through an instance. load installs InterstitialListener2 as the static listener, puts a
 * placeholder in the static map j keyed by placement id and starts a request for that id. A second
 * load for an id already in j reports the already-loaded event instead. show checks that the entry
 * has become an SAAd, removes it and starts the SAInterstitialAd activity with the ad passed as an
 * intent extra. Because the listener is static, the callback from the most recent load receives
 * events for every placement.
 */
package adapter.superawesome

import android.app.Activity
import android.content.Intent
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.google.android.exoplayer2.analytics.p_2
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import g00.h_2
import initializer.SuperAwesomeInitializer
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.lib.samodelspace.saad.SACreativeFormat
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd
import java.util.Date

class SuperAwesomeInterstitialAdapter(
    placements: Map<String, String>
) : AdProviderFactory {

    private val placement by lazy {
        PlacementData.fromPlacements(placements)
    }

    /**
     * Set by load. show uses it only for its own outcome, while SDK events arrive through the
     * static listener.
     */
    private var callback: AdCallback2? = null

    override fun destroy() {
    }

    override fun show(activity: Activity) {
        val placementId = placement.id
        // An entry that is still the placeholder from load means the request has not finished, so
        // the else branch reports not ready.
        if (SAInterstitialAd.j[placementId] is SAAd) {
            val ad = SAInterstitialAd.j[placement.id]
            // video ads are reported as failed to show instead of being started here
            if (ad is SAAd && ad.u.f != SACreativeFormat.video) {
                val format = ad.u.f
                // For the rich and tag formats, the current time in milliseconds is passed to the
                // SDK before launch.
                if (format == SACreativeFormat.rich || format == SACreativeFormat.tag) {
                    SAInterstitialAd.p.f.b(Date().time)
                }
                val intent = Intent(activity, SAInterstitialAd::class.java)
                intent.putExtra("ad", ad.d().toString())
                intent.putExtra("closeButton", 0)
                intent.putExtra("closeButtonTimer", 0L)
                // The entry is removed before launch, so each loaded ad is shown at most once and
                // the next load for this placement starts a new request.
                SAInterstitialAd.j.remove(placement.id)
                activity.startActivity(intent)
                callback?.onShown()
            } else {
                // This failure goes through the static listener, so the host sees it only through
                // the ordinal mapping in InterstitialListener2.
                SAInterstitialAd.k?.onEvent(placement.id, h_2.adFailedToShow)
            }
        } else {
            callback?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Interstitial ad not available"))
        }
    }

    override fun onPause(activity: Activity) {
    }

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        callback = adProviderProxyCallback
        // Only the first adapter to load makes this setup call. The call below repeats it on every
        // load and ignores any failure.
        if (!SuperAwesomeInitializer.initialized) {
            g00.a_2.a(activity.application)
            SuperAwesomeInitializer.initialized = true
        }

        // build an interstitial ad
        SAInterstitialAd.k = InterstitialListener2(adProviderProxyCallback)
        SAInterstitialAd.m = true
        val placementId = placement.id
        try {
            g00.a_2.a(activity.application)
        } catch (e: Exception) {
            e.message
        }
        val ads = SAInterstitialAd.j
        // The placeholder is stored before the request starts, so a repeated load for the same id
        // takes the else branch and does not start a second request.
        if (!ads.containsKey(placementId)) {
            ads[placementId] = Any()
            val events = mz.b_2(activity)
            val loader = b00.b_2(activity)
            SAInterstitialAd.i = loader
            loader.d = SAInterstitialAd.l
            loader.d(SAInterstitialAd.o)
            val request = SAInterstitialAd.i
            request.n = 3
            request.q = 1
            request.m = 2
            request.o = 2
            request.p = 3
            request.r = a00.a_2(false, false, null, y.h_2.c(SAInterstitialAd.n), null, null, null, null, 0)
            // If reading the screen size throws, the exception is swallowed and the request goes
            // out without width and height set from it.
            try {
                val screenSize = d00.d_2.f(activity, false)
                val current = SAInterstitialAd.i
                current.s = screenSize.a
                current.t = screenSize.b
            } catch (e: Exception) {
            }
            SAInterstitialAd.i.c(p_2(events, placementId, emptyMap(), null, 2))
        } else {
            SAInterstitialAd.k?.onEvent(placementId, h_2.adAlreadyLoaded)
        }
    }

    class InterstitialListener2(
        private val callback: AdCallback2
    ) : SAInterface {
        /**
         * Ordinals 3 and 7 have no branch, so no reward is reported for interstitials.
         */
        override fun onEvent(placementId: Int, event: h_2) {
            // events are told apart by their position in the event enum
            when (event.ordinal) {
                0 -> callback.onLoaded()
                1 -> callback.onLoadFailed(AdError2(ErrorCode.NO_FILL, "No fill"))
                2 -> callback.onLoadFailed(
                    AdError2(
                        ErrorCode.NO_FILL,
                        "Superawesome failed to load ad from placement $placementId"
                    )
                )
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
