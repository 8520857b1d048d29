/*
 * Loads a bid-based banner: it suspends on MobvistaProxy.awaitInit, builds an MBBannerView for the
 * request's placement and unit id, attaches a listener, then starts loading from the bid token.
 * The listener passes the same view to onLoaded on success, and on failure passes the SDK's reason
 * string paired with an error built from it to onFailed; it ignores all other banner events.
 */
package ads.mobvista

import app.ads.result.AdError2
import app.errors.ErrorBuilder
import app.mediation.InitResult.BidLoadRequest
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

internal suspend fun loadBanner(
    request: BidLoadRequest,
    onLoaded: (MBBannerView) -> Unit,
    onFailed: (Pair<String, AdError2>) -> Unit
) {
    MobvistaProxy.awaitInit(data = request)

    val banner = BannerSize(4, 0, 0)

    val bannerView = MBBannerView(
        request.context,
    ).apply {
        init(
            banner,
            request.config.placement,
            request.config.unitId,
        )
    }

    // The listener is attached before loadFromBid so that callbacks fired by this load reach
    // onLoaded or onFailed.
    bannerView.setBannerAdListener(BannerLoadListener(onLoaded, bannerView, onFailed))
    bannerView.loadFromBid(request.bidToken)
}

private class BannerLoadListener(
    private val onLoaded: (MBBannerView) -> Unit,
    private val bannerView: MBBannerView,
    private val onFailed: (Pair<String, AdError2>) -> Unit
) : BannerAdListener {
    override fun onLoadSuccessed(p0: MBridgeIds?) {
        onLoaded(bannerView)
    }

    override fun onLoadFailed(p0: MBridgeIds, p1: String) {
        // The SDK message p1 goes both into the pair's first slot and into the error's reason.
        onFailed(Pair(p1, ErrorBuilder().build(reason = p1, description = "Mobvista ad load failed.")))
    }

    override fun onClick(p0: MBridgeIds?) = Unit

    override fun onCloseBanner(p0: MBridgeIds?) = Unit

    override fun showFullScreen(p0: MBridgeIds?) = Unit

    override fun onLeaveApp(p0: MBridgeIds?) = Unit

    override fun closeFullScreen(p0: MBridgeIds?) = Unit
    override fun onLogImpression(p0: MBridgeIds?) = Unit
}
