package app.events2

import app.analytics.AdEvent2

internal class RefreshPurchasesEvent : AdEvent2 {

    /**
     * Success is sent as "true" or "false", with elapsed time in param3.
     */
    constructor(
        elapsedTime: Long,
        success: Boolean,
        errorCode: String?
    ) : super(
        groupId = "iap",
        eventId = "refresh-purchases",
        param1 = success.toString(),
        param2 = errorCode,
        param3 = elapsedTime
    )

    /**
     * This form sends the felis-activity finish event instead of an iap one.
     */
    constructor(rewardId: String?, reason: String?) : super(
        groupId = "felis-activity",
        eventId = "finish",
        param1 = rewardId,
        param2 = reason
    )

}
