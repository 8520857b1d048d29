/*
 * Builds dispatcher params from an adapter and fills only four fields: the revenue partner,
 * creative id and campaign id come from a header-bidding adapter's bid context, and the creative
 * type comes from the first bid of the selection's first notification.
 */
package ads.adapter

import app.rtb.RtbBidParams
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import ads.bidding.HbAdAdapter

data class AdAdapterCallbackDispatcherParams(
    val revenuePartner: String? = null,
    val kvtT: Double? = null,
    val creativeId: String? = null,
    val campaignId: String? = null,
    val score: Double? = null,
    val adjustedScoreFactor: Double? = null,
    val revenue: String? = null,
    val revenuePrecision: String? = null,
    val creativeType: String? = null,
) {

    companion object {

        @JvmStatic
        fun fromAdapter(adapter: AdAdapter): AdAdapterCallbackDispatcherParams {

            // Any other adapter, or a null bid context, leaves those three bid-context fields
            // null.
            val rtbBidParams = (adapter as? HbAdAdapter)
                ?.getBidContext()
                ?.let {
                    RtbBidParams(it)
                }
            val revenuePartner = rtbBidParams?.get("revenuePartner")
            val creativeId = rtbBidParams?.get("creativeId")
            val campaignId = rtbBidParams?.get("campaignId")
            // This works whether or not the adapter bids; a null anywhere in the chain gives a
            // null type.
            val creativeType = adapter.selectionState?.getFirstNotification()?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name

            return AdAdapterCallbackDispatcherParams(
                revenuePartner = revenuePartner,
                creativeId = creativeId,
                campaignId = campaignId,
                creativeType = creativeType,
            )
        }
    }

}
