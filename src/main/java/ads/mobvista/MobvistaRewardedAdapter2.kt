/*
 * Runs a non-bidding Mintegral rewarded ad inside the RewardedAdBase lifecycle. onActivityReady
 * asks MobvistaProxy to initialise if required. In the callback it passes to the proxy, it creates
 * an MBRewardVideoHandler wired to a new RewardVideoEventListener and starts a load. The inner
 * listener turns SDK events into base-class calls or into AdEventTasks posted on the main thread.
 * presentAd shows the ad only when the handler reports ready. performLoad discards the handler and
 * listener, and since the handler is created only in onActivityReady, the next ad needs that
 * method to run again.
 */
package ads.mobvista

import android.app.Activity
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import ads.rewarded.RewardedAdBase
import app.ads.overlay.AppServices
import ads.execution.TaskExecutor
import ads.callbacks2.AdLoadCallbacks
import filter.AdFilter
import app.sqlite.AdEventTask
import app.felis.main.MultiCallback
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.AdError2 as AdError
import app.ads.result.ErrorCode
import app.context.AdRequest
import ads.markers.LoggerProvider
import mediation.InitResult.BidLoadRequest
import java.util.Objects

open class MobvistaRewardedAdapter(
    adInfo: String,
    gmaName: String,
    singleUse: Boolean,
    priority: Int,
    placementMap: Map<String, String>,
    filters: List<AdFilter>,
    initializer: AppServices,
    dispatcher: TaskExecutor,
    listener: AdLoadCallbacks,
    overridePrice: Double,
) :
    ads.rewarded.RewardedAdBase(
        adInfo,
        gmaName,
        singleUse,
        priority,
        filters,
        initializer,
        dispatcher,
        listener,
        overridePrice,
    ) {
    /**
     * This holds the proxy object, which onActivityReady uses for initIfRequired.
     */
    val retryHelper = MobvistaProxy
    /**
     * Built once at construction; its placement and unitId are used to create the handler and to
     * show the ad.
     */
    val placementData = MobvistaPlacementData.create(placementMap)

    /**
     * Both fields stay null until the init callback in onActivityReady runs, and performLoad sets
     * them back to null.
     */
    var rewardVideoHandler: MBRewardVideoHandler? = null
    var rewardListener: RewardVideoEventListener? = null

    override fun buildFilterContext(): AdRequest {
        val adProviderId = adUnitInfo.network.id
        val request = AdRequest(null)
        // Width and height are set to -1, and exactly one ad is requested starting at index 0;
        // singleRequest follows hasExpiry.
        request.width = -1
        request.height = -1
        request.placementId = placementId
        request.adFormat = MobvistaDefaults.adFormat
        request.startIndex = 0
        request.requestCount = 1
        request.enabled = true
        request.singleRequest = hasExpiry
        request.adProviderId = adProviderId
        return request
    }

    inner class RewardVideoEventListener : RewardVideoListener {
        override fun onVideoLoadSuccess(ids: MBridgeIds?) {
            // Each callback here calls requireNonNull on the logger, which throws
            // NullPointerException if getLogger returns null; the logger is not otherwise used.
            Objects.requireNonNull(LoggerProvider.getLogger())
            refreshState()
        }

        override fun onVideoLoadFail(ids: MBridgeIds?, error: String?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            // Every load failure maps to NO_FILL, whatever the SDK reports; the SDK's error text
            // is carried as the message.
            handleCallback(AdError(ErrorCode.NO_FILL, error, null, null))
        }

        override fun onAdShow(ids: MBridgeIds?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            scheduleCleanup()
        }

        override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            scheduleLoad(true)
        }

        override fun onVideoComplete(ids: MBridgeIds?) {
            // markRewarded runs before the logger check, so the reward is recorded even if that
            // check throws.
            markRewarded()
            Objects.requireNonNull(LoggerProvider.getLogger())
        }

        override fun onShowFail(ids: MBridgeIds?, error: String?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            // A show failure is posted on the main thread as an AdFailure with reason OTHER and
            // the SDK's error text.
            dispatcher.executeOnMainThread(
                AdEventTask(
                    this@MobvistaRewardedAdapter,
                    AdFailure(AdFailureReason.OTHER, error),
                    22,
                ),
            )
        }

        override fun onEndcardShow(ids: MBridgeIds?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }

        override fun onLoadSuccess(ids: MBridgeIds?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }

        override fun onVideoAdClicked(ids: MBridgeIds?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            scheduleInit()
        }
    }

    override fun onActivityReady(activity: Activity) {
        Objects.requireNonNull(LoggerProvider.getLogger())
        // The handler is created inside the callback passed to initIfRequired, not here, so when
        // it gets created depends on when the proxy invokes that callback.
        retryHelper.initIfRequired(
            BidLoadRequest(
                activity.applicationContext,
                listener,
                placementId,
                hasExpiry,
                placementData,
                null,
            ),
            {
                // The listener field is set before the handler is built, so both fields hold
                // values by the time load starts.
                val eventListener = RewardVideoEventListener()
                rewardListener = eventListener
                rewardVideoHandler = MBRewardVideoHandler(
                    activity,
                    placementData.placement,
                    placementData.unitId,
                ).apply {
                    setRewardVideoListener(eventListener)
                    load()
                }
            },
            MultiCallback(this, 5),
        )
        Objects.requireNonNull(LoggerProvider.getLogger())
    }

    override fun performLoad() {
        // The cache is cleared before the references are dropped, because once the field is null
        // nothing here can reach the handler.
        rewardVideoHandler?.clearVideoCache()
        rewardListener = null
        rewardVideoHandler = null
    }

    override fun presentAd(activity: Activity) {
        Objects.requireNonNull(LoggerProvider.getLogger())
        // A null handler makes the check false, so presentAd with no handler takes the failure
        // path. For example, calling it after performLoad reports AD_NOT_READY.
        if (rewardVideoHandler?.isReady == true) {
            // scheduleReset is called before show(unitId) is issued.
            scheduleReset()
            rewardVideoHandler?.show(placementData.unitId)
        } else {
            dispatcher.executeOnMainThread(
                AdEventTask(
                    this@MobvistaRewardedAdapter,
                    AdFailure(
                        AdFailureReason.AD_NOT_READY,
                        "Mintegral not ready to show rewarded ad.",
                    ),
                    22,
                ),
            )
        }
        Objects.requireNonNull(LoggerProvider.getLogger())
    }
}
