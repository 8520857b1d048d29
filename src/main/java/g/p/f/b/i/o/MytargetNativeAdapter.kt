/*
 * Loads a native ad for a numeric slot. Loading follows the same steps as the other adapters of
 * this network: check the slot, initialize the shared SDK, apply the payload consent, create the
 * ad and load it. showNative binds the loaded ad to the placeholder's media container. SDK events
 * drive the base class. The ad is unregistered, not destroyed, before the next load.
 */
package g.p.f.b.i.o

import ad.adapters.AdFormatInfo
import adapter.NativeAdPlaceholderViews
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.my.target.nativeads.NativeAd
import filter.AdFilter
import nativeads.AbstractNativeAdapter
import request.AdRequest2

/**
 * The myTarget native ad that navidad's MytargetAdAdapterFactory builds for an "ixbenia" adapter
 * config: the SDK's native ad for the placement's slot, loaded as [MytargetInterstitialAdapter] loads its interstitial and
 * bound to the app's placeholder views (the media container) when shown.
 */
open class MytargetNativeAdapter(
    adUnitName: String,
    sdkId: String,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    filters: List<AdFilter>,
    appServices: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    private val sdk: MytargetSdk,
    private val consent: MytargetConsent,
    bidPrice: Double,
) : AbstractNativeAdapter(adUnitName, sdkId, hasExpiry, timeoutSeconds, filters, appServices, taskExecutor, callbacks, bidPrice) {

    /**
     * Null when the key is missing or not an integer; the load then fails as an invalid request.
     */
    private val slotId = placements["slotId"]?.toIntOrNull()
    private val payloadData = MytargetConsent.payloadOf(payload)
    private var nativeAd: NativeAd? = null

    override fun performLoad() {
        // Only detaches the old ad from its views before dropping it.
        nativeAd?.unregisterView()
        nativeAd = null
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
        consent.applyConsent(payloadData)
        nativeAd = NativeAd(slot, activity).apply {
            setListener(Listener())
            load()
        }
    }

    /**
     * Nothing is resumed for this format.
     */
    override fun onResumed() {}

    override fun showNative(activity: Activity, adAdapterShowCallback: AdFormatInfo, views: NativeAdPlaceholderViews) {
        // Only the media container is registered. The format info is unused, and with no loaded ad
        // nothing is bound.
        nativeAd?.registerView(views.mediaContainer)
    }

    private inner class Listener : NativeAd.NativeAdListener {
        override fun onLoad(ad: NativeAd) = refreshState()
        override fun onNoAd(reason: String, ad: NativeAd) = handleCallback(AdError2(ErrorCode.NO_FILL, reason))
        /**
         * A show both resets and schedules cleanup, unlike a click, which only calls scheduleInit.
         */
        override fun onShow(ad: NativeAd) {
            scheduleReset()
            scheduleCleanup()
        }
        override fun onClick(ad: NativeAd) = scheduleInit()
    }
}
