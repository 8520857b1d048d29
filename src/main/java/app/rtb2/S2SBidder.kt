package app.rtb2

import android.content.Context
import app.rtb.BidRequestWrapper
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

/**
 * The server-to-server step of an RTB request (app/ads/rtb/RtbBidProcessor adds it for S2S
 * requests): each impression names the bidders the server is to ask for this ad unit.
 */
class S2SBidder(
    private val requestContext: RtbRequestContext,
    private val context: Context,
    private val bidders: Map<String, RtbBidderPayload>?,
) : RtbRequestStep {
    override fun enrich(request: BidRequestWrapper, timeoutNetwork: Long?): BidRequestWrapper {
        val names = bidders?.keys?.toList() ?: return request
        request.request.impressions?.forEach { it.mergeExtWith(mapOf("o7hb" to mapOf("bidders" to names))) }
        return request
    }
}
