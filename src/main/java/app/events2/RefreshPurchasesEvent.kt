/*
 * Two forms share this class: purchase-refresh results under iap, and a felis-activity finish
 * event.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

internal class RefreshPurchasesEvent : AdEvent2 {

    constructor(
        elapsedTime: Long,
        success: Boolean,
        errorCode: String?
    ) : super(
        groupId = "iap",
        eventId = "refresh-purchases",
        p1 = success.toString(),
        p2 = errorCode,
        p3 = elapsedTime
    )

    /**
     * Carries the reward id and reason; no elapsed time is sent.
     */
    constructor(rewardId: String?, reason: String?) : super(
        groupId = "felis-activity",
        eventId = "finish",
        p1 = rewardId,
        p2 = reason
    )

}
