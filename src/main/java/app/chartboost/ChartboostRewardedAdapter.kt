/*
 * Loads and shows a Chartboost rewarded ad for one placement parsed at construction. show2 starts
 * the SDK once, handing ChartboostConsentHandler to the privacy callback before startup. load
 * requires a started SDK and a non-empty app id and signature, then creates a Rewarded ad for the
 * placement location and caches it. show plays it only once cached. RewardedListener holds the
 * adapter weakly and forwards SDK events, including the earned reward, to the PeldeRo stored by
 * load, so load must come before show.
 */
package app.chartboost

import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import android.app.Activity
import android.support.v4.media.session.g_2
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.ixtenix.inventory.navidad.adapters.chartboost.placements.ChartboostPlacementData
import reporting.ShowErrorReporter
import java.lang.ref.WeakReference

class ChartboostRewardedAdapter(placementsMap: Map<String, String>) : InterstitialAdapter {
    /**
     * Parsed once; show2 and load share the same app id, signature and location.
     */
    private val placements = ChartboostPlacementData.fromPlacementsMap(placementsMap)
    private lateinit var callback: RewardedListener
    /**
     * Set at the start of load; show reads it, so show without a prior load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navidadCallback: PeldeRo
    /**
     * Null until load passes its checks; replaced on each successful load.
     */
    private var rewarded: Rewarded? = null

    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        val placementData = placements
        // If the SDK is already started, consent and startup are skipped and statusCallback goes
        // to g_2.n.
        if (Chartboost.isSdkStarted()) {
            g_2.n(null, 1, null, statusCallback)
        } else {
            privacyConfigCallback.invoke(ChartboostConsentHandler)
            // ChartboostStartListener gets the same statusCallback as the other branch.
            Chartboost.startWithAppId(
                activity,
                placementData.appId,
                placementData.appSignature,
                ChartboostStartListener(statusCallback)
            )
        }
    }
    /**
     * Nothing is released; the rewarded ad stays referenced until the next load.
     */
    override fun destroy() = Unit

    override fun show(activity: Activity) {
        // The != true test is true both for a null ad and for one whose caching is unfinished.
        if (rewarded?.isCached() != true) {
            ShowErrorReporter.report(1, "Chartboost rewarded is not ready or cached.", navidadCallback)
            return
        }

        navidadCallback.onClicked()
        rewarded?.show()
    }

    override suspend fun load(activity: Activity, callback: PeldeRo, creativeRenderer: CreativeRenderer) {
        // Stored before any check, so show can still report after an early return.
        this.navidadCallback = callback
        if (!Chartboost.isSdkStarted()) {
            g_2.j(
                1,
                "Chartboost SDK not initialized.",
                callback
            )
            return
        }

        val placementData = placements
        // Either value being null or empty stops the load; for example, a missing app id returns
        // with 3 and no Rewarded is built.
        if (placementData.appId.isNullOrEmpty() || placementData.appSignature.isNullOrEmpty()) {
            g_2.j(
                3,
                "Invalid chartboost request. Placement not valid.",
                navidadCallback
            )
            return
        }

        // The weak reference lets events for a collected adapter fall through the null-safe calls.
        this.callback = RewardedListener(WeakReference(this@ChartboostRewardedAdapter))
        rewarded = Rewarded(placementData.location, this.callback)
        // The result is delivered later to onAdLoaded.
        rewarded?.cache()
    }

    private class RewardedListener(
        private val adRef: WeakReference<ChartboostRewardedAdapter>
    ) : RewardedCallback {

        /**
         * On failure, the CacheError is mapped with its exception message (null if there is none);
         * otherwise onLoaded is sent.
         */
        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            val ad = adRef.get()
            if (error != null) {
                ad?.navidadCallback?.onError(ChartboostErrorMapper.toNavidadError(error, error.exception?.message))
            } else {
                ad?.navidadCallback?.onLoaded()
            }
        }

        override fun onAdRequestedToShow(event: ShowEvent) = Unit

        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            // Successful shows send nothing; only errors are reported.
            error?.let {
                // This return leaves onAdShown itself, because let is inline.
                val ad = adRef.get() ?: return
                val navidadCallback = ad.navidadCallback
                ShowErrorReporter.report(
                    ChartboostErrorMapper.toShowErrorType(it.code),
                    it.exception?.message,
                    navidadCallback
                )
            }
        }

        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            adRef.get()?.navidadCallback?.onShown()
        }

        override fun onAdDismiss(event: DismissEvent) {
            adRef.get()?.navidadCallback?.onClosed()
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            adRef.get()?.navidadCallback?.onDestroy()
        }

        /**
         * The reward is forwarded only as onResume; nothing from the RewardEvent is passed on.
         */
        override fun onRewardEarned(event: RewardEvent) {
            adRef.get()?.navidadCallback?.onResume()
        }
    }
}
