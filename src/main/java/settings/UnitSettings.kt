package settings

import app.rtb.BidResponse
import app.rtb.NotificationReason
import app.rtb.NotificationSender

/**
 * The ad units' settings the result-store index and directory are built with (UnitSettingsFactory),
 * which the header-bidding selectors take as their notification handler (`app.rtb.NotificationHandler`):
 * a selector tells it what became of the bids of a round, and it calls the bids' notification URLs
 * (NotificationSender). Reason 2 is the result the selector uses (the pending or held provider's bids:
 * LOAD); any other reason tells of bids the round left (MISS).
 */
class UnitSettings {
    private val sender = NotificationSender()

    fun sendNotification(reason: Int, bids: List<BidResponse>?, selectorName: String?, adUnitId: String?) {
        sender.invokeNotification(if (reason == 2) NotificationReason.LOAD else NotificationReason.MISS, bids, adUnitId)
    }

    /** HeaderBiddingSelector's name for [sendNotification]. */
    fun notifySelection(reason: Int, bids: List<BidResponse>?, selectorName: String?, adUnitId: String?) =
        sendNotification(reason, bids, selectorName, adUnitId)
}
