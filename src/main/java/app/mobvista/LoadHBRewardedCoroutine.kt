/*
 * Waits for the SDK proxy to finish initialising, then creates a bid rewarded-video handler for
 * the request's placement and unit and loads it from the request's bid payload.
 */
package app.mobvista

import com.mbridge.msdk.out.MBBidRewardVideoHandler
import app.ads.request2.AdRequest2
import adapter.error.AdError2

internal suspend fun loadHBRewarded(
    request: AdRequest2.NetworkAdRequest,
    callback: (MBBidRewardVideoHandler) -> Unit,
    function: (Pair<String, AdError2>) -> Unit
) {
    MobvistaProxy.awaitInit(request)

    val placementData = request.placementData
    val placement = placementData.placement
    val unitId = placementData.unitId

    val rewardVideoHandler = MBBidRewardVideoHandler(
        request.applicationContext,
        placement,
        unitId
    ).apply {
        // The listener keeps this handler so it can poll the handler's bid readiness and then hand
        // it to callback.
        setRewardVideoListener(
            RewardListener(
                request = request,
                handler = this,
                callback = callback,
                function = function
            )
        )
    }
    rewardVideoHandler.loadFromBid(request.bidPayload)
}
