package com.ixtenix.engine.notifications

import android.os.Bundle
import org.json.JSONArray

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

    /**
     * Sets each reminder of a JSON array of objects whose keys are setReminderWithTitle's
     * parameter names (altId, title, text, ts, iconVisible, expTs); a key left out is null, 0 or
     * false.
     */
    fun setReminders(jsonString: String) {
        val reminders = JSONArray(jsonString)
        for (i in 0 until reminders.length()) {
            val r = reminders.getJSONObject(i)
            setReminderWithTitle(
                r.optString("altId").takeIf { r.has("altId") }, r.optString("title").takeIf { r.has("title") },
                r.optString("text").takeIf { r.has("text") }, r.optLong("ts"), r.optBoolean("iconVisible"), r.optLong("expTs"),
            )
        }
    }

    companion object {
        @JvmStatic
        var extras: Bundle? = null
    }
}
