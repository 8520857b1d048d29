/*
 * Adapts the MBridge non-bidding rewarded-video SDK to the AbstractRewardedAd lifecycle. startShow
 * initialises the SDK through MobvistaProxy. On success it runs an ActionAdapter that creates
 * rewardVideo, installs RewardVideoCallbacks and loads. Those callbacks turn SDK events into the
 * base class's load, error, display, reward and click calls. onShowAd shows only when the handler
 * reports ready, and load releases the handler and listener.
 */
package app.mobvista

import android.app.Activity
import app.ads.request2.AdRequest2
import app.ads3.AbstractRewardedAd
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import ads.error.AdErrorInfo
import request.AdContext
import presentation.AppServices
import adapter.error.AdError2

class MobvistaRewardedAdapter2(
    localId: String,
    sdkName: String,
    bidding: Boolean,
    timeoutMs: Int,
    data: Map<*, *>?,
    filters: List<*>,
    appServices: AppServices,
    executor: TaskScheduler,
    trackManager: AdEventTracker,
    floorPrice: Double,
) : AbstractRewardedAd(
    localId,
    sdkName,
    bidding,
    timeoutMs,
    filters,
    appServices,
    executor,
    trackManager,
    floorPrice
) {
    private val sdkHelper: MobvistaProxy = MobvistaProxy

    /**
     * Stays null until the init callback builds it, and load resets it to null.
     */
    internal var rewardVideo: MBRewardVideoHandler? =
        null

    internal var listener: RewardVideoCallbacks? = null

    /**
     * Parsed once at construction from the config map. It supplies the placement and unit ids used
     * both to create the handler and to show.
     */
    internal val placementData: MobvistaPlacementData = MobvistaPlacementData.fromMap(data)

    override fun load() {
        if (rewardVideo != null) {
            rewardVideo?.clearVideoCache()
        }
        listener = null
        rewardVideo = null
    }

    override fun startShow(activity: Activity) {
        // bidPayload is null on this non-bidding path. If init fails, the value passed to
        // onFailToInit is reported in an AdError2 with code 3.
        sdkHelper.initIfRequired(
            request = AdRequest2.NetworkAdRequest(
                applicationContext = activity.applicationContext,
                appServices = appServices,
                adapterName = networkName,
                bidding = bidding,
                placementData = placementData,
                bidPayload = null
            ),
            onInit = ActionAdapter(op = 0, receiver = this, payload = activity),
            onFailToInit = {
                adError(
                    AdError2(3, it, null, null)
                )
            }
        )
    }

    override fun onShowAd(activity: Activity) {
        // expireRewarded runs before show. A missing or not-ready handler leads to showFailed with
        // code 1 instead.
        if (rewardVideo != null && rewardVideo?.isReady == true) {
            expireRewarded()
            rewardVideo?.show(placementData.unitId)
        } else {
            showFailed(
                AdErrorInfo(
                    1,
                    "Mintegral not ready to show rewarded ad."
                )
            )
        }
    }

    /**
     * Describes a single rewarded ad with no fixed size (width and height -1) and no refresh. It
     * uses the adapter's unit id, or AdUnitDefaults.fallback when adUnits is null.
     */
    override fun buildAdInfo(): AdContext {
        val id = (adUnits ?: AdUnitDefaults.fallback).id
        val ibaStatus = IbaStatusHolder.ibaStatus
        val adContext = AdContext()
        adContext.width = -1
        adContext.height = -1
        adContext.networkName = networkName
        adContext.ibaStatus = ibaStatus
        adContext.refreshInterval = 0
        adContext.adCount = 1
        adContext.rewarded = true
        adContext.bidding = bidding
        adContext.adUnitId = id
        adContext.floorPrice = floorPrice
        return adContext
    }

    inner class RewardVideoCallbacks :
        RewardVideoListener {

        override fun onLoadSuccess(p0: MBridgeIds?) {

        }

        /**
         * Load is reported only when the video itself has loaded, not in onLoadSuccess.
         */
        override fun onVideoLoadSuccess(p0: MBridgeIds?) {
            adLoaded()
        }

        override fun onVideoLoadFail(p0: MBridgeIds?, p1: String?) {
            adError(AdError2(7, p1, null, null))
        }

        override fun onAdShow(p0: MBridgeIds?) {
            displayed()
        }

        /**
         * Closing reports rewardedShown(true) whatever the RewardInfo holds. The reward is granted
         * separately, when the video completes.
         */
        override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
            rewardedShown(true)
        }

        override fun onVideoComplete(p0: MBridgeIds?) {
            reward()
        }

        override fun onEndcardShow(p0: MBridgeIds?) {
        }

        override fun onShowFail(p0: MBridgeIds?, p1: String?) {
            showFailed(AdErrorInfo(4, p1))
        }

        override fun onVideoAdClicked(p0: MBridgeIds?) {
            clicked()
        }
    }
}
