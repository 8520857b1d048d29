package app.rtb

/** A bid's callback parameters (creativeId, campaignId, revenuePartner): RtbBidParams under the name its Kotlin callers import. */
typealias BidCallbackParams = RtbBidParams
