/*
 * Saves one local reminder to legacy preferences and schedules it through LocalReminder, unless
 * device config disables local or all reminders. A sound name is read from a string resource only
 * when playSound is true. Every field is written under keys ending in the current reminderId and
 * committed while LocalReminder.lock is held, so scheduling reads the stored values.
 */
package notifications

import app.compat.getDeviceInfoConfig
import app.compat.legacyPreferences as getLegacyPreferences
import app.init.LoggerHolder
import com.ixtenix.engine.notifications.NotificationsBindingImpl
import com.ixtenix.engine.reminder.LocalReminder
import com.ixtenix.talkingtomtimerush.R
import config.ReminderScope
import org.slf4j.MarkerFactory

internal class SetReminderCoroutine(
    val playSound: Boolean,
    val manager: NotificationsBindingImpl,
    val altId: String?,
    val title: String?,
    val text: String?,
    val timestamp: Long,
    val expiresAt: Long
) {

    fun run() {
        val sound = if (playSound) {
            manager.appContext.resources.getString(
                R.string.sab_local_push_sound
            )
        } else {
            null
        }

        LoggerHolder.logger
        MarkerFactory.getMarker("Notifications")

        val context = manager.appContext
        // The stored time is the given timestamp plus 500; for example, 10,000 becomes 10,500.
        // expiresAt is stored unchanged.
        val localTime = timestamp + 500L

        LoggerHolder.logger

        // If the config or disabledReminders is null, neither scope matches and the reminder is
        // saved.
        val disabledScope = getDeviceInfoConfig()?.disabledReminders
        val isConfigOverridden =
            disabledScope == ReminderScope.Local ||
            disabledScope == ReminderScope.All

        if (isConfigOverridden) {
            LoggerHolder.logger
        } else {
            synchronized(LocalReminder.lock) {
                var prefs = getLegacyPreferences(context)
                // reminderId is 0 when none is stored, giving keys such as reminderTitle0 and
                // reminderTs0.
                val reminderId = prefs.getInt("reminderId", 0)
                val editor = prefs.edit()
                editor.putString("reminderTitle" + reminderId, title)
                editor.putString("reminderText" + reminderId, text)
                editor.putString("reminderSound" + reminderId, sound)
                editor.putString("reminderIcon" + reminderId, "push_message")
                editor.putString("reminderAltId" + reminderId, altId)
                editor.putString("reminderGroup" + reminderId, "0")
                editor.putLong("reminderTs" + reminderId, localTime)
                editor.putLong("reminderExpTs" + reminderId, expiresAt)
                // commit writes synchronously, so the values are in place before scheduleReminder
                // runs.
                editor.commit()
                LocalReminder.scheduleReminder(context, reminderId, true)
            }
        }
    }
}
