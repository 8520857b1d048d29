/*
 * Loads a header-bidding interstitial from a bid token and reports the result through two
 * callbacks. The function calls MobvistaProxy.awaitInit, builds an MBBidNewInterstitialHandler for
 * the request's placement and unit, attaches an InterstitialLoadListener bound to that handler,
 * then starts loadFromBid. The listener acts only on campaign-load success and resource-load
 * failure, and leaves every show-time callback empty.
 */
package ads.mobvista

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import app.ads.result.AdError2 as AdError
import errors.ErrorBuilder
import mediation.InitResult.BidLoadRequest

suspend fun loadHBInterstitial(
    bidLoadRequest: BidLoadRequest,
    onSuccess: (MBBidNewInterstitialHandler) -> Unit,
    onFailure: (Pair<String, AdError>) -> Unit,
) {
    MobvistaProxy.awaitInit(bidLoadRequest)
    MBBidNewInterstitialHandler(
        bidLoadRequest.context,
        bidLoadRequest.placementData.placement,
        bidLoadRequest.placementData.unitId,
    ).apply {
        // The listener is attached before loadFromBid, so callbacks raised by the load reach it.
        setInterstitialVideoListener(
            InterstitialLoadListener(bidLoadRequest, this, onSuccess, onFailure),
        )
        loadFromBid(bidLoadRequest.bidToken)
    }
}

private class InterstitialLoadListener(
    private val bidLoadRequest: BidLoadRequest,
    private val handler: MBBidNewInterstitialHandler,
    private val onSuccess: (MBBidNewInterstitialHandler) -> Unit,
    private val onFailure: (Pair<String, AdError>) -> Unit,
) : NewInterstitialListener {
    override fun onLoadCampaignSuccess(p0: MBridgeIds?) {
        // onSuccess is not called here; it is handed to MobvistaProxy.retryWithCondition together
        // with handler::isBidReady and the request listener's coroutine scope.
        MobvistaProxy.retryWithCondition(
            bidLoadRequest.listener.scopeProvider.scope,
            handler::isBidReady,
            { onSuccess(handler) },
        )
    }

    override fun onShowFail(p0: MBridgeIds?, p1: String?) {}

    override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {}

    override fun onAdClicked(p0: MBridgeIds?) {}

    override fun onAdShow(p0: MBridgeIds?) {}

    override fun onResourceLoadSuccess(p0: MBridgeIds?) {}

    override fun onResourceLoadFail(p0: MBridgeIds?, error: String) {
        // The SDK error string becomes the pair's first element and is also passed to ErrorBuilder
        // with a fixed message.
        onFailure(Pair(error, ErrorBuilder().build(error, "Mobvista ad load failed.")))
    }

    override fun onAdCloseWithNIReward(p0: MBridgeIds?, p1: RewardInfo?) {}

    override fun onEndcardShow(p0: MBridgeIds?) {}

    override fun onVideoComplete(p0: MBridgeIds?) {}
}
