package billing2

import events.AdEvent2

/**
 * The trigger becomes the event label, and data becomes its details.
 */
class BillingErrorEvent(
    trigger: String,
    data: String
) : AdEvent2(
    category = "iap",
    action = "developer-error",
    collect = true,
    details = data,
    label = trigger
)
