package sdk.common.base.core.analytics.tracker

import android.content.Context
import errors.ErrorLogger

/**
 * The first-party analytics tracker: stores each logged event and uploads the queue; only the
 * groups enabled in the analytics config count as enabled.
 */
interface AnalyticsTracker : ErrorLogger {
    fun load(context: Context)

    fun sendImmediate()

    fun hasGroup(groupId: String): Boolean
}
