package app.rtb

/**
 * An adapter rendering a header-bidding bid: it hands the selection the extras of its payload (the
 * price threshold, "price_threshold") that the bid is measured against.
 */
interface BidAware {
    val bidExtras: Map<String, Any?>
}
