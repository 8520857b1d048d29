/*
 * Loads a header-bidding rewarded video in the same steps as the interstitial loader. After
 * MobvistaProxy.awaitInit, an MBBidRewardVideoHandler is built for the request's placement and
 * unit, given a RewardedLoadListener, and loaded from the bid token. Only onLoadSuccess and
 * onVideoLoadFail do any work.
 */
package ads.mobvista

import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import app.ads.result.AdError2 as AdError
import errors.ErrorBuilder
import mediation.InitResult.BidLoadRequest

suspend fun loadHBRewarded(
    bidLoadRequest: BidLoadRequest,
    onSuccess: (MBBidRewardVideoHandler) -> Unit,
    onFailure: (Pair<String, AdError>) -> Unit,
) {
    MobvistaProxy.awaitInit(bidLoadRequest)

    MBBidRewardVideoHandler(
        bidLoadRequest.context,
        bidLoadRequest.placementData.placement,
        bidLoadRequest.placementData.unitId,
    ).apply {
        // Registering the listener before loadFromBid means a load result from that call is not
        // missed.
        setRewardVideoListener(RewardedLoadListener(bidLoadRequest, this, onSuccess, onFailure))
        loadFromBid(bidLoadRequest.bidToken)
    }
}

private class RewardedLoadListener(
    private val bidLoadRequest: BidLoadRequest,
    private val handler: MBBidRewardVideoHandler,
    private val onSuccess: (MBBidRewardVideoHandler) -> Unit,
    private val onFailure: (Pair<String, AdError>) -> Unit,
) : RewardVideoListener {
    override fun onAdShow(p0: MBridgeIds?) {}

    override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {}

    override fun onShowFail(p0: MBridgeIds?, p1: String?) {}

    override fun onVideoAdClicked(p0: MBridgeIds?) {}

    override fun onVideoComplete(p0: MBridgeIds?) {}

    override fun onEndcardShow(p0: MBridgeIds?) {}

    override fun onLoadSuccess(p0: MBridgeIds?) {
        // onVideoLoadSuccess is empty, so this is the only success path: onSuccess goes to
        // MobvistaProxy.retryWithCondition as its action, with handler::isBidReady as the check.
        MobvistaProxy.retryWithCondition(
            bidLoadRequest.listener.scopeProvider.scope,
            handler::isBidReady,
            { onSuccess(handler) },
        )
    }

    override fun onVideoLoadFail(p0: MBridgeIds, error: String) {
        // Failure is reported straight away, with the raw SDK error string and an AdError built by
        // ErrorBuilder.
        onFailure(Pair(error, ErrorBuilder().build(error, "Mobvista ad load failed.")))
    }

    override fun onVideoLoadSuccess(p0: MBridgeIds?) {}
}
