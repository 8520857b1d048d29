/*
 * Posts a scheduled local notification when a broadcast carrying an "id" extra arrives. onReceive
 * hands the work to a new coroutine, which reads the notification's JSON from remote config on the
 * storage dispatcher and decodes it into NotificationData. Only while the app's lifecycle owner is
 * below STARTED does it build and post a notification whose tap opens the app's launcher activity.
 * An analytics "send" event is logged for every decoded notification, whether it was posted or
 * not. Decode failures are reported as non-fatal errors on only one SDK level.
 */
package com.ixtenix.felis.core.notifications.local

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import app.component.ServiceLocator

import app.platform.CompatUtils

import errors.AdAdapterBase

import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.talkingtomtimerush.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.common.base.core.analytics.event.LogEvent

open class LocalNotificationReceiver : BroadcastReceiver() {
    final override fun onReceive(context: Context, intent: Intent?) {
        // Bundle.getInt yields 0 for a missing key, so this returns early only when the intent or
        // its extras are null.
        val notificationId = intent?.extras?.getInt("id") ?: return

        val remoteConfigService = ServiceLocator.instance.remoteConfig
        val jsonCodec = ServiceLocator.instance.imageLoader
        val pushNotificationProvider = ServiceLocator.instance.pushNotificationProvider

        // onReceive returns immediately; the launched work continues on the network dispatcher in
        // a scope created for this one broadcast.
        CoroutineScope(SupervisorJob() + ServiceLocator.instance.networkDispatcher)
            .launch {
                // The config read runs on its storage dispatcher; if no JSON is stored for the id,
                // the coroutine ends silently.
                val json = withContext(remoteConfigService.storageDispatcher) {
                    remoteConfigService.getLocalNotification(notificationId)
                } ?: return@launch

                // Only the decode is inside runCatching, so an exception thrown while building or
                // posting inside onSuccess is not routed to onFailure.
                runCatching {
                    jsonCodec.fromJson(NotificationData::class.java, json)
                }.onSuccess { notificationData ->
                    if (notificationData != null) {
                        // The notification is only posted while the app is not in the foreground
                        if (pushNotificationProvider.lifecycleOwner.lifecycle.currentState < Lifecycle.State.STARTED) {
                            val appContext = pushNotificationProvider.context
                            val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                            // Falls back to the app name when no title is set
                            val title = notificationData.title?.takeIf { it.isNotEmpty() }
                                ?: appContext.getString(R.string.app_name)

                            // The sound is a raw resource URI built from the package name; null
                            // means silent, which also selects the "reminder" channel below.
                            val uri: Uri? = if (notificationData.playSound) {
                                Uri.parse("android.resource://" + appContext.packageName + "/raw/tf_notification")
                            } else {
                                null
                            }
                            val color = ContextCompat.getColor(appContext, R.color.notification_color)

                            // Resolves the first launcher activity of this package; if none
                            // resolves, the copied intent keeps only its action, category and
                            // package.
                            val launcherIntent = Intent(Intent.ACTION_MAIN)
                            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                            launcherIntent.setPackage(appContext.packageName)
                            val info = appContext.packageManager.queryIntentActivities(launcherIntent, 0).firstOrNull()
                            val launchIntent = Intent(launcherIntent)
                            if (info != null) {
                                val activityInfo = info.activityInfo
                                launchIntent.setClassName(activityInfo.packageName, activityInfo.name)
                            }
                            // With CLEAR_TOP and SINGLE_TOP, an existing instance of the activity
                            // is reused and brought to the top instead of a new one being stacked.
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            launchIntent.putExtra("altId", notificationData.altId)
                            // The timestamp marks when the app was opened from the notification,
                            // and altId tells which notification it was.
                            launchIntent.putExtra("appLaunchedViaNotification", System.currentTimeMillis())
                            // The request code is the current time masked to its low 28 bits, so
                            // it stays a non-negative Int; for example, 0x18F00000005 ms gives 5.
                            // Different request codes make separate PendingIntents, so
                            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
                            val contentIntent = PendingIntent.getActivity(
                                appContext,
                                (System.currentTimeMillis() and 0xfffffffL).toInt(),
                                launchIntent,
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )

                            // Notifications with sound use "default" and silent ones use
                            // "reminder", so each channel has one fixed sound setting.
                            val channelId = if (uri != null) "default" else "reminder"
                            val sdkInt = Build.VERSION.SDK_INT
                            // Channels exist from API 26. An existing channel is left untouched,
                            // so changing the sound here has no effect where that channel was
                            // already created.
                            if (sdkInt >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
                                // This gives "Default" or "Reminder".
                                val channelName = channelId.replaceFirstChar { it.titlecase() }
                                val channel = CompatUtils.createDefaultChannel(channelId, channelName)
                                channel.setSound(
                                    uri,
                                    AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .build()
                                )
                                manager.createNotificationChannel(channel)
                            }

                            val text = notificationData.text
                            // The custom layout is used only below Android 12 and when the
                            // rich-notifications boolean resource is true; otherwise the standard
                            // template shows the title and text.
                            val views: RemoteViews? = if (sdkInt < Build.VERSION_CODES.S &&
                                appContext.resources.getBoolean(R.bool.felis_rich_notifications)
                            ) {
                                RemoteViews(appContext.packageName, R.layout.rich_notification_layout).apply {
                                    setTextViewText(R.id.rich_notification_title, title)
                                    setTextViewText(R.id.rich_notification_text, text)
                                }
                            } else {
                                null
                            }

                            // setSound covers devices below API 26, where channel sound does not
                            // apply.
                            val builder = NotificationCompat.Builder(appContext, channelId)
                                .setContentTitle(title)
                                .setContentText(text)
                                .setSmallIcon(R.drawable.push_message)
                                .setColor(color)
                                .setAutoCancel(true)
                                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                .setContentIntent(contentIntent)
                                .setSound(uri)
                            if (views != null) {
                                builder.setCustomContentView(views)
                            }
                            // The id is fixed, so each new local notification replaces the
                            // previous one if it is still shown.
                            manager.notify(1232, builder.build())
                        }
                        // This is logged for every decoded notification, even when the app was in
                        // the foreground and nothing was posted.
                        pushNotificationProvider.analytics.logEvent(
                            LogEvent("notification", "send", data = notificationData.altId)
                        )
                    }
                }.onFailure {
                    // Decode failures are reported, together with the raw JSON, only on API level
                    // 35 (VANILLA_ICE_CREAM); on other versions they are dropped silently.
                    val sdkVersion = Build.VERSION.SDK_INT
                    if (sdkVersion == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        FelisErrorReporting.reportNonFatalError(
                            AdAdapterBase(json, it)
                        )
                    }
                }
            }
    }
}
