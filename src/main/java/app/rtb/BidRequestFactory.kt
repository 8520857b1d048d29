package app.rtb

import app.rtb2.RtbRequestStep
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload

/**
 * Fetches the bids of one RTB request: the request is built by [requestStep] over the payload's
 * OpenRTB request and posted to the context's endpoints (RtbBidFetcher).
 */
interface BidRequestFactory {
    fun fetch(
        adAdapterContext: RtbAdapterContext,
        requestStep: RtbRequestStep,
        payload: RtbAdapterPayload,
        timeoutMillis: Long?
    ): RtbResult
}
