/*
 * A failure event for from-o7-app whose error is the type, a colon, then the formatted throwable;
 * a null type shows as "null:" in the string template.
 */
package app.uid

import analytics.AdEvent2
import provider.tracker.ErrorFormatter

class UidFromAppFailedEvent(appId: String, provider: String, type: String?, throwable: Throwable?) : AdEvent2(
    category = "uid",
    subCategory = "from-o7-app-failed",
    success = true,
    error = "$type:${ErrorFormatter.formatError(throwable)}",
    auuid = appId,
    rule = provider
)
