package app.ads.rtb

import ad.adapters.BaseAdAdapter
import selection.AuctionRecord

/**
 * Marks an RTB adapter's bid request on the auction it runs in (RtbInterstitialAdapter.loadRtbAd):
 * the auction's request time is stamped now.
 */
class BidTracker {
    fun track(adapter: BaseAdAdapter, auctionRecord: AuctionRecord?) {
        auctionRecord?.requestedAt = System.currentTimeMillis()
    }
}
