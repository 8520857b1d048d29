/*
 * Keeps the user's push opt-in, posts received pushes and reports the notification permission. The
 * registration flag is true only while the opt-in is on and a token is stored. Each method that
 * changes the token or the opt-in writes its preference first and then recomputes `status`, so
 * `registrationStatus` follows those calls. `showNotification` makes sure the "default" channel
 * exists, builds a launch intent that carries the push's reward and source, and posts under an id
 * taken from the time. It then broadcasts the same data inside the package.
 */
package com.ixtenix.felis.pushnotifications

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.compat.legacyPreferences
import app.platform.CompatUtils
import callbacks.NotificationHelper
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.talkingtomtimerush.R
import fm.PushConfig
import kotlinx.coroutines.flow.MutableStateFlow
import n30.StateFlow
import permissionsupport.PermissionState

/**
 * The app's push notifications: keeps the user's opt-in ("notifications", the key the engine's
 * notifications binding writes) in [preferences] and the FCM token in the legacy prefs, where the
 * binding's NotificationHelper reads it; posts received pushes.
 */
class PushNotificationsImpl(
    private val context: Context,
    private val preferences: SharedPreferences,
) : PushNotifications {

    /**
     * Read from preferences on every access, so it defaults to off until something stores the key.
     */
    override val isEnabled: Boolean
        get() = preferences.getBoolean("notifications", false)

    /**
     * Seeded once, at construction. A write to the "notifications" key made outside this class
     * does not reach it until one of the methods below recomputes it.
     */
    private val status = MutableStateFlow(isRegistered())

    override val registrationStatus: StateFlow<Boolean> = status

    /**
     * Both parts are needed: with the opt-in on but no token stored yet, this stays false until
     * `updateToken` runs.
     */
    private fun isRegistered() = isEnabled && NotificationHelper.getFbToken(context) != null

    /**
     * The token is stored before `status` is recomputed, so the recomputation sees the new token.
     */
    override fun updateToken(token: String) {
        legacyPreferences(context).edit().putString("fb_token", token).apply()
        status.value = isRegistered()
    }

    /**
     * A null argument leaves the stored opt-in as it is and only refreshes `status`.
     */
    override fun register(enabled: Boolean?) {
        if (enabled != null) preferences.edit().putBoolean("notifications", enabled).apply()
        status.value = isRegistered()
    }

    /**
     * Sets the flag to false straight away, whether or not a token is stored.
     */
    override fun unregister() {
        preferences.edit().putBoolean("notifications", false).apply()
        status.value = false
    }

    override fun updateSettings(pushConfig: PushConfig) {
        // A config that is enabled always forces the opt-in on, which overrides an earlier opt-out
        // by the user.
        if (pushConfig.isEnabled) register(true) else unregister()
    }

    override fun showNotification(notificationData: NotificationData) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The sound names a raw resource, with or without its ".wav".
        val sound = notificationData.sound?.let {
            Uri.parse("android.resource://" + context.packageName + "/raw/" + it.replace(".wav", ""))
        }
        // Channels exist only from API 26 (O) on; the first post creates the channel, and later
        // posts find it already there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel("default") == null) {
            manager.createNotificationChannel(CompatUtils.createDefaultChannel("default", "Default"))
        }
        // If no launcher activity resolves, a bare MAIN intent limited to this package is used
        // instead.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        launchIntent.putExtra("launchedViaNotification", System.currentTimeMillis().toString())
        launchIntent.putExtra("reward", notificationData.reward)
        launchIntent.putExtra("source", notificationData.source)
        // The low 28 bits of the time: a positive id that differs between posts, so pushes stack.
        val id = (System.currentTimeMillis() and 0xfffffffL).toInt()
        // The notification id doubles as the request code, so each post gets its own PendingIntent
        // with its own extras rather than replacing the previous one.
        val contentIntent = PendingIntent.getActivity(
            context, id, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, "default")
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(notificationData.message)
            .setSmallIcon(R.drawable.push_message)
            .setColor(ContextCompat.getColor(context, R.color.notification_color))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setSound(sound)
            .build()
        // Posting under the same id as the PendingIntent keeps the two tied together.
        manager.notify(id, notification)
        // The running game hears of the push too (datarefresh.DataHelper takes this broadcast, as it
        // takes callbacks/NotificationHelper's).
        context.sendBroadcast(
            Intent(context.packageName + ".PUSH").setPackage(context.packageName)
                .putExtra("body", notificationData.message).putExtra("sound", notificationData.sound)
                .putExtra("reward", notificationData.reward).putExtra("source", notificationData.source)
        )
    }

    /**
     * Never shows a prompt: it reports the current state at once. A missing grant on API 33 or
     * later comes back as AVAILABLE_TO_REQUEST.
     */
    override fun requestPermission(callback: PermissionRequester.ResultListener) {
        // From API 33 on, posting needs the runtime permission; below it, it is always granted.
        val granted = Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        val state = if (granted) PermissionState.GRANTED else PermissionState.AVAILABLE_TO_REQUEST
        callback.onResult(PermissionRequester.PermissionRequestResult(Permission.NOTIFICATIONS, state, false))
    }
}
