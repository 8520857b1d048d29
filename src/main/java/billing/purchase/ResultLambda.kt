/*
 * Three one-argument callbacks share this class, and variant fixes how firstArg, secondArg and p1
 * are cast. Each branch hands its result on: an event goes to a purchase listener, a banner view
 * or error goes to an ad callback, or a bid price and handler go to an interstitial adapter.
 */
package billing.purchase

import ads.DorlebexBannerAdapter
import app.ads.provider.AdCallback2
import ads.mobvista.MobvistaInterstitialAdapter
import app.ads.result.AdError2
import app.ads.load.AdLoadResult
import com.dorlebex.sdk.api.ads.banner.DorlebexBannerView
import app.rtb.BidResponse
import billing.event.PurchaseEvent
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import purchase.convert.toProductDetailsInfo
import purchase.convert.toPurchase

/**
 * variant 0 sends a Purchased event, 1 handles a Dorlebex banner result, and any other value stores a
 * Mobvista interstitial handler.
 */
public class ResultLambda(
  private val firstArg: Any,
  private val secondArg: Any,
  private val variant: Int
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when(variant) {
    0 -> {
        val product: InAppProductDetails = firstArg as InAppProductDetails
        // The database purchase feeds both the product info and the public purchase in the event.
        val entity: Purchase = secondArg as Purchase
        (p1 as Billing.PurchaseListener).onPurchaseUpdated(PurchaseEvent.Purchased(product.toProductDetailsInfo(entity),
            entity.toPurchase()))
    }
    1 -> {
        val adapter: DorlebexBannerAdapter = firstArg as DorlebexBannerAdapter
        val callback: AdCallback2 = secondArg as AdCallback2
        // For variant 1, results other than Banner or Failure trigger no callback.
        val result: AdLoadResult = p1 as AdLoadResult
        // The view is stored and its listener set before onLoaded, so the callback sees a ready
        // banner; a view of another type throws ClassCastException.
        if(result is AdLoadResult.Banner) {
          val view = result.view as DorlebexBannerView
          view.setDorlebexBannerListener(adapter.bannerCallback)
          adapter.bannerView = view
          callback.onLoaded()
        } else if(result is AdLoadResult.Failure) callback.onLoadFailed(AdError2(result.type,
            result.code.toString(), result.message, null))
    }
    else -> {
        val adapter: MobvistaInterstitialAdapter = firstArg as MobvistaInterstitialAdapter
        val response: BidResponse = secondArg as BidResponse
        val handler: MBBidNewInterstitialHandler = p1 as MBBidNewInterstitialHandler
        // Only the first bid's price is kept; if there are no bids, the price is null.
        adapter.bidPrice = response.seatBid.bid.firstOrNull()?.price
        adapter.interstitialHandler = handler
        adapter.refreshState()
        // Here the listener is attached after refreshState, unlike the Mobvista banner in
        // DispatchLambda.
        handler.setInterstitialVideoListener(adapter.interstitialListener)
    }
    }
  }
}
