/*
 * Builds the parameters reported with an ad callback from an adapter. The three bid fields are
 * filled only when the adapter is an RtbBidderSource with a winner. creativeType comes from the
 * auction record, and every other field stays null.
 */
package ad.adapters

import app.ads.rtb.RtbBidderSource
import app.rtb.BidCallbackParams
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

data class AdCallbackParams(
    @JvmField val revenuePartner: String? = null,
    @JvmField val kvtT: Double? = null,
    @JvmField val creativeId: String? = null,
    @JvmField val campaignId: String? = null,
    @JvmField val score: Double? = null,
    @JvmField val adjustedScoreFactor: Double? = null,
    @JvmField val revenue: String? = null,
    @JvmField val revenuePrecision: String? = null,
    @JvmField val creativeType: String? = null
) {
    companion object {
        @JvmStatic
        fun fromAdapter(adAdapter: AdAdapter): AdCallbackParams {
            // A null winner or a non-RTB adapter leaves bidParams null, so those three fields come
            // out null.
            val bidParams = (adAdapter as? RtbBidderSource)?.winner?.let { BidCallbackParams(it) }
            return AdCallbackParams(
                revenuePartner = bidParams?.get("revenuePartner"),
                creativeId = bidParams?.get("creativeId"),
                campaignId = bidParams?.get("campaignId"),
                creativeType = adAdapter.getAdRequest()?.lastBidder?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
            )
        }
    }
}
