/*
 * A module-internal save-failed event that puts the uid that failed to save in auuid and the
 * formatted exception in error.
 */
package app.uid

import analytics.AdEvent2
import provider.tracker.ErrorFormatter

internal class UidSaveFailedEvent(uid: String, exception: Throwable) : AdEvent2(
    category = "uid",
    subCategory = "save-failed",
    success = true,
    error = ErrorFormatter.formatError(exception),
    auuid = uid
)
