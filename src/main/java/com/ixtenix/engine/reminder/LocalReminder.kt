package com.ixtenix.engine.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.compat.legacyPreferences
import callbacks.NotificationHelper

/**
 * A reminder the engine set. Its data stays in the legacy preferences under its id
 * (reminderTitle<id>, reminderText<id>, reminderSound<id>, reminderIcon<id>, reminderAltId<id>,
 * reminderGroup<id>, reminderTs<id>, reminderExpTs<id>; "reminderId" counts the ids issued). An
 * alarm at its time broadcasts here with the id, and the reminder is posted as a notification.
 */
class LocalReminder : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra("id", -1)
        if (id < 0) return
        val preferences = legacyPreferences(context)
        // Cleared reminders have no text left.
        val text = preferences.getString("reminderText$id", null) ?: return
        val expiresAt = preferences.getLong("reminderExpTs$id", 0L)
        if (expiresAt > 0L && System.currentTimeMillis() > expiresAt) return

        val reminder = Intent()
            .putExtra("reminder", "true")
            .putExtra("altId", preferences.getString("reminderAltId$id", null))
            .putExtra("title", preferences.getString("reminderTitle$id", null))
            .putExtra("short", text)
            .putExtra("long", text)
            .putExtra("icon", preferences.getString("reminderIcon$id", null))
            .putExtra("group", preferences.getString("reminderGroup$id", null))
        preferences.getString("reminderSound$id", null)?.let { reminder.putExtra("sound", it) }
        NotificationHelper.showNotification(context, reminder, true)
    }

    companion object {
        /** Held while a reminder's id is read, its data written and its alarm set or cleared. */
        @JvmField
        val lock = Any()

        /**
         * Sets the alarm of the stored reminder [id] at its time; with [issued] the id counts as
         * issued, so the next reminder takes the one after it.
         */
        @JvmStatic
        fun scheduleReminder(context: Context, id: Int, issued: Boolean) {
            val preferences = legacyPreferences(context)
            val intent = Intent(context, LocalReminder::class.java).putExtra("id", id)
            // The id as request code and this target, as clearAllReminders builds the intent to
            // cancel: each reminder has its own alarm (extras alone don't tell intents apart).
            val pendingIntent = PendingIntent.getBroadcast(
                context, id, intent, if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(AlarmManager.RTC_WAKEUP, preferences.getLong("reminderTs$id", 0L), pendingIntent)
            if (issued) preferences.edit().putInt("reminderId", id + 1).commit()
        }
    }
}
