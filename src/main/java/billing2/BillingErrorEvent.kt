package billing2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

/**
 * The trigger goes in p1 and data in p5.
 */
class BillingErrorEvent(
    trigger: String,
    data: String
) : AdEvent2(
    groupId = "iap",
    eventId = "developer-error",
    alwaysEnabled = true,
    p5 = data,
    p1 = trigger
)
