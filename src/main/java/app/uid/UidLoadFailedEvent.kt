/*
 * A module-internal load-failed event whose error is the exception formatted by ErrorFormatter; it
 * sets no auuid.
 */
package app.uid

import analytics.AdEvent2
import provider.tracker.ErrorFormatter

internal class UidLoadFailedEvent(exception: Throwable) : AdEvent2(
    category = "uid",
    subCategory = "load-failed",
    success = true,
    error = ErrorFormatter.formatError(exception)
)
