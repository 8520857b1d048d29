/*
 * Drives the rendering of a winning RTB bid and relays the renderer's events. load() records the
 * activity, callback and bid context, then takes one of three paths. It renders the bid's creative
 * through RendererLoadTask, or schedules a fetch of the bid's nUrl, or reports error code 2. As
 * the renderer listener, it sends load outcomes to the CachedResponseLogTask callback. It sends
 * display events to the AdAdapterBase registered by show(). load must come before show, and
 * release() drops the renderer and both receivers.
 */
package app.model

import android.app.Activity
import android.view.View
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import ads.model.AdType
import app.fill.LocaleConstants
import app.fill.TaskScheduler
import app.rtb.FetchCallback
import app.rtb.ResultCallable
import app.rtb.RtbBidContext
import app.rtb.RtbFetcher
import analytics.AnalyticsRegistry
import mraid.PlacementType2
import rendering.InventoryRenderer
import tracking.TrackingInfo
import java.lang.ref.WeakReference

class RtbRendererController(
    val adType: AdType,
    fetcher: RtbFetcher,
    val taskExecutorService: TaskScheduler,
    private val urlPrefetcher: UrlPrefetcher
) : O7InventoryRendererListener {

    /**
     * Set by RendererLoadTask, and null until a load has chosen a renderer.
     */
    var adapter: InventoryRenderer? = null
    /**
     * Held weakly so the controller does not keep the activity alive; show() returns null once the
     * activity has been collected.
     */
    var activityRef: WeakReference<Activity> = WeakReference(null)
    var rtbContext: RtbBidContext? = null
    var htmlContent: String? = null
    var callback: CachedResponseLogTask? = null
    /**
     * Set only by show(), so display events that arrive before show() or after release() are
     * dropped.
     */
    private var listener: AdAdapterBase? = null
    // Full screen for the types the lambda group's case (androidx.activity.f_2 kind 4) names by ordinal: 1, 2, 7, 8.
    val adUnitType by lazy {
        // Evaluated once on first access; adType is immutable, so the placement never changes for
        // this controller.
        if (adType.isAnyOf(AdType.INTERSTITIAL, AdType.REWARDED, AdType.AUTO_NEWS, AdType.GAME_WALL_GRID)) PlacementType2.INTERSTITIAL else PlacementType2.BANNER
    }
    val booleanLazy by lazy {
        // Compares the campaign name with a fixed string. The first read fixes the value, so a
        // read made before load() sets rtbContext stays false.
        rtbContext?.campaignName == "Outfit7"
    }

    fun release() {
        // The renderer is destroyed before the references are cleared, so no renderer events reach
        // the callback or the listener afterwards.
        adapter?.destroy()
        adapter = null
        callback = null
        listener = null
    }

    fun show(adAdapterBase: AdAdapterBase): View? {
        val activity = activityRef.get()
        listener = adAdapterBase
        return if (activity != null) adapter?.show(activity) else null
    }

    fun load(
        rtbContext: RtbBidContext, activity: Activity,
        callback: CachedResponseLogTask
    ) {
        // The callback and context are stored before branching, so an nUrl fetch that completes
        // later can still reach them.
        activityRef = WeakReference(activity)
        this.callback = callback
        this.rtbContext = rtbContext
        val bid = rtbContext.seatBid.winningBid
        // A non-null adm takes precedence over nUrl and selects inline rendering of the bid's
        // creative, using the bidder's interstitial rendering controls as the parameters.
        if (bid?.adm != null) {
            loadRenderer(
                bid.adCreative.orEmpty(),
                rtbContext.bidderPayload.interstitialRenderingControlMap, rtbContext.seatBid.bidType,
                activity, callback,
                TrackingInfo(rtbContext.isTest, rtbContext.campaignName, rtbContext.adId)
            )
        } else if (bid?.nUrl != null) {
            // The nUrl is fetched with a 15000 ms timeout, and FetchCallback receives this
            // controller to continue once the response arrives.
            taskExecutorService.execute(
                ResultCallable(bid.nUrl!!, 0), FetchCallback(this),
                15000L, null
            )
        } else {
            callback.load(2, "Bid cant be null.")
        }
    }

    fun loadRenderer(
        htmlContent: String,
        params: Map<String, Any?>?,
        bidType: BidType?,
        activity: Activity,
        callback: CachedResponseLogTask?,
        trackingInfo: TrackingInfo?
    ): Unit? {
        // The trace name embeds the bid type name; a null bidType gives "RendererLoad_null". The
        // traced task's result is returned as Unit?.
        return AnalyticsRegistry.getInstance().trace(
            "RendererLoad_${bidType?.name}",
            RendererLoadTask(this, activity, callback, params, bidType, htmlContent, trackingInfo)
        ) as Unit?
    }

    fun reportError(error: String) {
        // Error code 4 marks controller-reported errors, distinct from 9 for renderer load
        // failures and 2 for a missing bid or renderer.
        callback?.load(4, error)
    }

    override fun onLoadFailed(error: String) {
        callback?.load(9, error)
    }

    override fun onShowFailed(error: String) {
        listener?.onError(error)
    }

    override fun onClosedWithError(errorCode: String, errorMessage: String?) {
        // The error code and message are not forwarded, so both close paths end in the same onStop
        // call.
        listener?.onStop()
    }

    override fun onClosed() {
        listener?.onStop()
    }

    override fun onLoaded() {
        // A successful load resets the callback rather than reporting a value.
        callback?.reset()
    }

    override fun onClicked() {
        listener?.onClose2()
    }

    override fun onCompleted() {
        listener?.onReady()
    }

    override fun onShown() {
        // The listener is notified first, then impression URLs are prefetched; a null context
        // skips the prefetch.
        listener?.onStart()
        rtbContext?.let { urlPrefetcher.prefetchUrls(it) }
        htmlContent?.let { LocaleConstants.cache }
    }


}
