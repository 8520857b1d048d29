package analytics

import sdk.common.base.core.analytics.event.LogEvent

/**
 * An analytics event: its category and sub-category name it, the other fields carry its values. It
 * goes to the tracker as a [LogEvent]: the success flag as text in p1, the error in p2, auuid in
 * data and rule in p5.
 */
open class AdEvent2(
    val category: String,
    val subCategory: String,
    val success: Boolean,
    val error: String? = null,
    val auuid: String? = null,
    val rule: String? = null
) : LogEvent(category, subCategory, p1 = success.toString(), p2 = error, data = auuid, p5 = rule)
