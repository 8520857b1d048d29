/*
 * Wraps the SDK banner view in the shared banner base. Null interval and limit become 0 before
 * they reach the base. The flow is: parse the slot, initialize the SDK, apply consent, create the
 * view and load it; later the base takes the view from createContentView. Consent and the SDK
 * holder are shared objects handed in, so the IBA status seen in the filter context is whatever
 * the last applyConsent set.
 */
package g.p.f.b.i.o

import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import android.app.Activity
import android.view.View
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import banner.ads.BaseBannerAdapter
import com.my.target.ads.MyTargetView
import filter.AdFilter
import request.AdRequest2

/**
 * The myTarget banner that navidad's MytargetAdAdapterFactory builds for a "banner" adapter config:
 * the SDK's banner view for the placement's slot, loaded as [MytargetInterstitialAdapter] loads its interstitial, refreshed
 * within the config's interval and limit (seconds; none set is 0).
 */
open class MytargetBannerAdapter(
    adUnitName: String,
    sdkId: String,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    refreshIntervalSeconds: Int?,
    refreshLimitSeconds: Int?,
    filters: List<AdFilter>,
    appServices: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val sdk: MytargetSdk,
    private val consent: MytargetConsent,
    bidPrice: Double,
) : BaseBannerAdapter(
    adUnitName, sdkId, hasExpiry, timeoutSeconds, refreshIntervalSeconds ?: 0, refreshLimitSeconds ?: 0,
    filters, appServices, taskExecutor, callbacks, bidPrice,
) {

    /**
     * A missing or non-numeric value such as "abc" gives null, and onActivityReady then fails with
     * SDK_INVALID_REQUEST.
     */
    private val slotId = placements["slotId"]?.toIntOrNull()
    /**
     * Read once at construction; only a Boolean true under "aDS" allows sharing.
     */
    private val payloadData = MytargetConsent.payloadOf(payload)
    private var bannerView: MyTargetView? = null

    override fun performLoad() {
        // The previous view is destroyed, not just dropped, before a new load.
        bannerView?.destroy()
        bannerView = null
    }

    override fun buildFilterContext(): AdRequest2 =
        AdRequest2(placementId = placementId, ibaStatus = consent.getIbaStatus()).apply {
            width = -1
            height = -1
            adCount = 1
        }

    override fun onActivityReady(activity: Activity) {
        val slot = slotId ?: return handleCallback(AdError2(ErrorCode.SDK_INVALID_REQUEST, "myTarget slot id missing"))
        sdk.initialize(activity)
        // Consent is applied before the view is created, so it is already set when load() sends
        // the request.
        consent.applyConsent(payloadData)
        bannerView = MyTargetView(activity).apply {
            setSlotId(slot)
            setListener(Listener())
            load()
        }
    }

    override fun createContentView(): View? {
        // Called each time the view is handed out. It returns null if no view was created, for
        // example after a missing slot.
        scheduleReset()
        return bannerView
    }

    private inner class Listener : MyTargetView.MyTargetViewListener {
        override fun onLoad(view: MyTargetView) = refreshState()
        override fun onNoAd(reason: String, view: MyTargetView) = handleCallback(AdError2(ErrorCode.NO_FILL, reason))
        override fun onShow(view: MyTargetView) = scheduleCleanup()
        override fun onClick(view: MyTargetView) = scheduleInit()
    }
}
