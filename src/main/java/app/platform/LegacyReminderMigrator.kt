/*
 * Moves legacy reminders into the given preferences, then rewrites stored notification entries
 * into the current format. Phase one runs only when the legacy storage holds "reminderId". It
 * writes each reminder as JSON under an index key, together with the token, state, desire and
 * count keys, and then deletes the legacy keys. Phase two scans every "notification_" key,
 * converts entries that lack "playSound", and stores the highest index plus one as the count. It
 * then removes the token, state and desire keys written in phase one.
 */
package app.platform

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.core.notifications.NotificationData2930
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import compat.getPrefsAndMigrate
import app.net.JsonCodec
import app.util4.LegacyMigrator
import util.KeyUtils

/**
 * Migrates notification data from older versions of client apps when
 * they have been updated to the new version.
 */
class LegacyReminderMigrator(private val jsonParser: JsonCodec) : LegacyMigrator {

    /**
     * Method migrates preference data of older notification objects to the newest format.
     */
    override fun migrate(context: Context, preferences: SharedPreferences, oldVersion: Long) {
        //preferences of the legacy reminder storage
        val migratedPreferences = getPrefsAndMigrate(context)
        //if there are legacy reminders then move them to the given preferences
        if (migratedPreferences.contains("reminderId")) {
            val stateDesires = migratedPreferences.getBoolean("fb_state", false)
            // The reminder count sets the index range, so a value of 3 reads reminderText0 through
            // reminderText2.
            val count = migratedPreferences.getInt("reminderId", 0)
            val token = migratedPreferences.getString("fb_token", null)
            val desire = preferences.getBoolean("notifications", false)
            val editor = preferences.edit()
            for (i in 0 until count) {
                val message = migratedPreferences.getString("reminderText$i", null)
                val icon = migratedPreferences.getString("reminderIcon$i", null)
                val sound = migratedPreferences.getString("reminderSound$i", null)
                val idIcon = migratedPreferences.getString("reminderAltId$i", null)
                val timestamp = migratedPreferences.getLong("reminderTs$i", 0)
                val expirationTimestamp = migratedPreferences.getLong("reminderExpTs$i", 0)
                // The sound string goes into iconColor, and phase two turns it into a boolean:
                // reminders that had a sound get true.
                val notification = NotificationData2930(
                    id = i,
                    message = message,
                    timestamp = timestamp,
                    expirationTimestamp = expirationTimestamp,
                    idIcon = idIcon,
                    titleIcon = icon,
                    iconColor = sound,
                    click = "local"
                )
                // The key is built from the reminder index, so each migrated reminder keeps its
                // legacy position.
                editor.putString(
                    KeyUtils.prefixedKey(i, "notification_"),
                    jsonParser.toJson(NotificationData2930::class.java, notification)
                )
            }
            editor.putString("notification.token", token)
            editor.putBoolean("notification.state", stateDesires)
            editor.putBoolean("notification.desire", desire)
            editor.putInt("notification.count", count)
            editor.remove("notifications")
            editor.apply()
            val editor2 = migratedPreferences.edit()
            editor2.remove("fb_token")
            editor2.remove("fb_state")
            // Every key that starts with "reminder" is removed, including "reminderId", so phase
            // one runs only once.
            val allKeys = migratedPreferences.all.keys.filter { key -> key != null && key.startsWith("reminder") }
            for (key in allKeys) {
                editor2.remove(key)
            }
            editor2.apply()
        }
        val editor = preferences.edit()
        // Tracks the highest index seen. Keys notification_0 and notification_4 leave this at 4,
        // and 5 is stored. With no entries, 1 is stored.
        var count = 0
        //convert stored notifications to the current format and find the highest index
        for (entry in preferences.all) {
            val key = entry.key
            val value = entry.value
            if (key.startsWith("notification_")) {
                // The text after the prefix must be an integer, because toInt throws on anything
                // else. Keys such as "notification.count" do not match the prefix.
                val next = key.substringAfter("notification_").toInt()
                if (next > count) {
                    count = next
                }
                // Entries whose raw text already contains "playSound" count as current format and
                // are left untouched.
                if (!value.toString().contains("playSound")) {
                    val notification = value
                        ?.toString()
                        ?.let {
                            // A parse failure is reported as non-fatal and yields null, so that
                            // entry stays unchanged.
                            runCatching { jsonParser.fromJson(NotificationData2930::class.java, it) }
                                .onFailure(FelisErrorReporting::reportNonFatalError)
                                .getOrNull()
                        }
                    // The converted JSON overwrites the entry at the same index in this editor.
                    notification?.let { oldNotification ->
                        jsonParser.toJson(
                            NotificationData::class.java,
                            NotificationData(
                                oldNotification.idIcon,
                                oldNotification.message,
                                oldNotification.timestamp,
                                oldNotification.iconColor != null,
                                oldNotification.id,
                                oldNotification.title,
                                oldNotification.titleIcon,
                                oldNotification.action
                            )
                        )
                    }?.let { migratedNotification ->
                        editor.putString(KeyUtils.prefixedKey(next, "notification_"), migratedNotification)
                    }
                }
            }
        }
        //save notification count
        editor.putInt("notification.count", count + 1)
        //remove old token, state and desire
        editor.remove("notification.token")
        editor.remove("notification.state")
        editor.remove("notification.desire")
        editor.apply()
    }
}
