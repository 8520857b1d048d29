package com.ixtenix.engine.notifications

import android.os.Bundle

/**
 * The engine's notifications: push subscription and local reminders. [extras] holds the extras of
 * the intent that launched the app from a notification until the binding reads them on resume.
 */
interface NotificationsBinding {
    fun arePushNotificationsAvailable(): Boolean

    fun isManualPushSubscriptionAvailable(): Boolean

    fun startSubscribingToPushNotifications(showExplanationDialogs: Boolean)

    fun startUnsubscribingFromPushNotifications()

    fun setReminder(altId: String?, text: String?, ts: Long, iconVisible: Boolean, expTs: Long)

    fun setReminderWithTitle(altId: String?, title: String?, text: String?, ts: Long, iconVisible: Boolean, expTs: Long)

    fun clearAllReminders()

    companion object {
        @JvmStatic
        var extras: Bundle? = null
    }
}
