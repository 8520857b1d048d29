/*
 * Rewarded adapter that serves its ad through the Yso SDK's interstitial load and show calls
 * rather than its rewarded ones. startShow runs on the task scheduler's scope, initializes the SDK
 * if needed, and then loads with the bid token from the lazily built RTB context. This ends in
 * handleLoaded on success or a code 7 error. onShowAd arms expiry and shows the ad with a callback
 * holder that holds the adapter only weakly. That holder grants the reward on any close that
 * follows a display, and turns clicks and displays into adapter events.
 */
package adapters.yso

import android.app.Activity
import android.view.View
import ads.adapter.AdNetwork
import ads.navidad.AdListener2
import app.ads3.AbstractRewardedAd
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.filter.AdapterFilter
import app.payload.YsoPayloadData
import app.payload.YsoPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ysocorp.ysonetwork.YNManager
import com.ysocorp.ysonetwork.YsoNetwork
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.jvm.internal.g_2
import showerrors.AdErrorInfo
import request.AdContext
import presentation.AppServices
import loaderrors.AdError2

internal class YsoHbRewardedInterstitialAdapter(
    bidPrice: Double,
    retryCount: Int,
    val placementAdapter: UrlPrefetcher,
    adAdapterName: String,
    adNetworkName: String,
    filters: List<AdapterFilter>?,
    placements: Map<String, Any>,
    kvtData: Map<String, Any>?,
    eventTracker: AdListener2?,
    taskExecutorService: TaskScheduler,
    appService: AppServices,
    bidding: Boolean
) : AbstractRewardedAd(
    adAdapterName, adNetworkName, bidding, retryCount, filters, appService, taskExecutorService, eventTracker, bidPrice
),
    RtbDataConsumerAdapter {

    /**
     * Evaluated once from response at first access; both the load and the later prefetch read this
     * cached value.
     */
    private val rtbContext by lazy {
        g_2.p(response, this)
    }
    private val placementData by lazy {
        YsoPlacementData.fromMap(placements)
    }
    private val kvtYsoData by lazy {
        // Parsing falls back to an empty map when kvtData is null.
        YsoPayloadData.fromMap(kvtData.orEmpty())
    }

    override fun load() {
        // Nothing to prepare here; the ad is requested in startShow.
    }

    override fun startShow(activity: Activity) {
        taskExecutorService.scope.launch {
            // Make sure the Yso SDK is initialized before the ad is requested
            suspendCancellableCoroutine<Boolean> { continuation ->
                if (YsoNetwork.isInitialize()) {
                    continuation.resume(true)
                } else {
                    YsoNetwork.initialize(activity.application)
                    // Resumes right after initialize returns, so the load is not held back by any
                    // asynchronous part of initialization.
                    continuation.resume(true)
                }
            }
            val currentRtbContext = rtbContext
            val bidResponse = currentRtbContext?.token
            // A missing context or missing token skips the SDK entirely and fails the load with
            // code 7.
            if (currentRtbContext != null && bidResponse != null) {
                // Uses interstitialLoad with the placement key and bid token; on failure the SDK's
                // error message is forwarded with a "Yso:" prefix.
                YsoNetwork.interstitialLoad(placementData.key, bidResponse) { isSuccess, _, errorMessage ->
                    when {
                        isSuccess -> handleLoaded()
                        else -> runWithEvent(AdError2(7, "Yso: $errorMessage"))
                    }
                }
            } else {
                runWithEvent(AdError2(7, "Yso: Rtb context is null"))
            }
        }
    }

    override fun onShowAd(activity: Activity) {
        // Expiry is scheduled before interstitialShow is called.
        scheduleExpire()
        YsoNetwork.interstitialShow(
            placementData.key,
            RewardedInterstitialActionDisplay(WeakReference(this)),
            activity
        )
    }

    /**
     * Reports -1 for width and height, format 1 and cached false; the ad unit id is taken from
     * adUnits, or from the response's ad unit when that is null.
     */
    override fun buildAdInfo(): AdContext = AdContext().apply {
        width = -1
        height = -1
        networkName = this@YsoHbRewardedInterstitialAdapter.networkName
        adNetwork = AdNetwork.IBA_NOT_SET
        this.retryCount = this@YsoHbRewardedInterstitialAdapter.retryCount
        format = 1
        cached = false
        this.bidding = this@YsoHbRewardedInterstitialAdapter.bidding
        adUnitId = adUnits?.id ?: response?.adUnit?.id
        analytics = this@YsoHbRewardedInterstitialAdapter.analytics
    }


    /**
     * Adds the payload's price threshold under "kvtT" to the extra RTB parameters.
     */
    override fun getRtbExtraParams(): Map<String, Any> = mapOf("kvtT" to kvtYsoData.priceThreshold)

    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any> = g_2.o(activity)

    /**
     * Picks the RtbDataConsumerAdapter implementation over the base class's.
     */
    override fun getCreativeApis() = super<RtbDataConsumerAdapter>.getCreativeApis()

    internal class RewardedInterstitialActionDisplay(
        private val adapterRef: WeakReference<YsoHbRewardedInterstitialAdapter>
    ) : YNManager.ActionDisplay {

        override fun onDisplay(view: View?) {
            adapterRef.get()?.let {
                it.dispatchDisplayedTask()
                // The prefetcher receives the same RTB context that supplied the bid token.
                it.placementAdapter.prefetchUrls(it.rtbContext)
            }
        }

        override fun onClose(isAdDisplayed: Boolean, hasCloseButtonBeenClicked: Boolean) {
            adapterRef.get()?.let {
                when {
                    isAdDisplayed -> {
                        // Unlike the close-button check in the rewarded adapter, the reward is
                        // granted whenever the ad was displayed, whatever
                        // hasCloseButtonBeenClicked holds, and the grant comes before
                        // dispatchDisplayed.
                        it.grantReward()
                        it.dispatchDisplayed(true)
                    }

                    else -> it.runOnUi(AdErrorInfo(4, "Yso: Add did not display"))
                }
            }
        }

        override fun onClick() {
            adapterRef.get()?.dispatchClicked()
        }

    }
}
