package ads.bidding

import app.rtb.RtbBidContext

/** An adapter that bids in the header-bidding auction: the bid it holds, or null before one. */
interface HbAdAdapter {
    fun getBidContext(): RtbBidContext?
}
