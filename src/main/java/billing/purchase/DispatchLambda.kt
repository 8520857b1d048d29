/*
 * Two one-argument callbacks chosen by variant. A variant of 0 tells a purchase listener about a
 * successful purchase; any other value takes a loaded Mobvista banner view and wires it into its
 * adapter.
 */
package billing.purchase

import ads.mobvista.MobvistaBannerAdapter
import app.rtb.BidResponse
import billing.event.PurchaseEvent
import com.mbridge.msdk.out.MBBannerView
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

public class DispatchLambda(
  private val firstArg: Any,
  private val secondArg: Any,
  private val variant: Int
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when(variant) {
    0 -> (p1 as Billing.PurchaseListener).onPurchaseUpdated(PurchaseEvent.Success(firstArg as InAppProduct, secondArg as Purchase))
    else -> {
        val adapter: MobvistaBannerAdapter = firstArg as MobvistaBannerAdapter
        val response: BidResponse = secondArg as BidResponse
        val bannerView: MBBannerView = p1 as MBBannerView
        // The price comes from the first bid only and is null when the bid list is empty.
        adapter.bidPrice = response.seatBid.bid.firstOrNull()?.price
        adapter.bannerView = bannerView
        bannerView.setBannerAdListener(adapter.bannerListener)
        adapter.refreshState()
    }
    }
  }
}
