package app.rtb

/** One bidder's answer to an auction (headers, seat bid, ids): RtbBidContext under the name the selection code imports. */
typealias BidResponse = RtbBidContext
