/*
 * Connects an activity to the engine for push notifications and local reminders, passing events to
 * the engine as "NativeInterface" messages with string payloads. Construction loads one push
 * provider into the shared NotificationHelper state, syncs each config state, builds a DataHelper
 * and registers the instance as a lifecycle observer last. The lifecycle then drives the rest:
 * onCreate attaches the permission requester and sets up push messaging, onStart rechecks
 * permission, and onResume handles launch extras. The user's choice is kept in the "notifications"
 * preference. Most work runs as coroutines on singleScope.
 */
package com.ixtenix.engine.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import engine.Analytics
import app.compat.legacyPreferences as getLegacyPreferences
import app.lifecycle.LifecycleProvider
import com.google.gson.JsonObject
import com.ixtenix.engine.reminder.LocalReminder
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.permissions.PermissionRequestParams
import com.ixtenix.felis.permissions.PermissionRequester
import app.query.di.config
import configbus.getConfig
import configmodel.RefreshReason as ConfigItem
import datarefresh.DataHelper
import app.engine.EngineMessenger
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.init.LoggerHolder
import notificationevents.OrdinaryReminderEvent
import notificationevents.PushNotificationEvent
import org.slf4j.Logger
import org.slf4j.Marker
import org.slf4j.MarkerFactory
import app.ads.core.PermissionRequesterProvider
import notifications.DataListener
import notifications.RegistrationListener
import notifications.NotificationsSyncCoroutine
import notifications.SetReminderCoroutine
import callbacks.NoOpCallbacks as NoOpPushProvider
import callbacks.NotificationHelper
import callbacks.NotificationRegistrationTracker
import callbacks.PushHandler as PushProvider
import java.util.ServiceLoader

/**
 * Resolved through LoggerHolder on every access rather than cached.
 */
private val L: Logger
    get() = LoggerHolder.logger

/**
 * Looked up by name on every access; its name is also the breadcrumb category passed to
 * FelisErrorReporting.
 */
private val notificationsMarker: Marker
    get() = MarkerFactory.getMarker("Notifications")

/**
 * Acts as the NotificationsBinding, the lifecycle observer, the permission result listener and the
 * push payload DataListener. The activity is used both as LiveData owner and for permission
 * dialogs, so one instance belongs to one activity.
 */
internal class NotificationsBindingImpl(
    internal val activity: FragmentActivity,
    internal val appSharedPreferences: Provider<SharedPreferences>,
    internal val engineMessenger: EngineMessenger,
    private val analytics: Analytics,
    applicationState: LifecycleProvider,
    internal val singleScope: CoroutineScope,
) : NotificationsBinding, DefaultLifecycleObserver, PermissionRequester.ResultListener, DataListener {
    // The application context is used for every preference, system-service and provider call
    // below, so none of them use the activity itself as context.
    internal val appContext = activity.applicationContext
    // Stays null until initializePushMessaging runs from onCreate.
    internal var pushHandler: NotificationRegistrationTracker? = null

    // Results reach onResult only after onCreate attaches this requester to the activity with this
    // instance as listener.
    private val permissionRequester = PermissionRequesterProvider.createRequester(
        "NotificationsBinding", activity.lifecycleScope
    )

    init {
        // The provider lives in shared NotificationHelper state, so it is loaded only when unset;
        // a later binding reuses it.
        singleScope.launch {
            val context = appContext
            // Load the single push provider implementation, falling back to a no-op one
            if (NotificationHelper.pushProvider == null) {
                val iterator = ServiceLoader.load(PushProvider::class.java, PushProvider::class.java.classLoader).iterator()
                val implementations = ArrayList<PushProvider>()
                while (iterator.hasNext()) {
                    val implementation = iterator.next()
                    // Each implementation is loaded as soon as it is found, so with two present
                    // both are loaded before the size check throws.
                    implementation.load(context)
                    implementations.add(implementation)
                }
                // Throwing here ends the coroutine with pushProvider still unset and before
                // initialize is called.
                if (implementations.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '${PushProvider::class.java.name}'"
                    )
                }
                NotificationHelper.pushProvider = implementations.firstOrNull()
                // When no implementation is found a no-op provider is installed, so the non-null
                // assertion below holds after this branch.
                if (NotificationHelper.pushProvider == null) {
                    L.debug(notificationsMarker, "No push provider found")
                    NotificationHelper.pushProvider = NoOpPushProvider()
                }
            }
            // Runs for every binding created, even when the provider was already set by an earlier
            // one.
            NotificationHelper.pushProvider!!.initialize(appContext)
        }
        // Each config state is synced to the push registration and the engine in singleScope.
        config.getConfigState().observe(activity) { status ->
            singleScope.launch { NotificationsSyncCoroutine(status, this@NotificationsBindingImpl).run() }
        }
        // Registers this instance as the DataListener that receives payloads through handle; the
        // helper object itself is not kept.
        DataHelper(appContext, this, true, applicationState)
        // Do this last
        activity.lifecycle.addObserver(this)
    }

    // Sets the RegistrationListener that onDestroy clears again. The subscription is reported to
    // the engine only when the "notifications" key exists, which happens once start or stop
    // subscribing has run.
    private fun initializePushMessaging() {
        L.debug(notificationsMarker, "initializePushMessaging")
        NotificationHelper.settingsStore = RegistrationListener(this)
        pushHandler = NotificationRegistrationTracker()
        if (appSharedPreferences.get().contains("notifications")) {
            setSubscribedToPushNotifications(NotificationHelper.isPushEnabled(appContext))
        }
    }

    // Copies every extra into a JSON object, sets "id" and reports the launch to the engine and
    // analytics. Example: extras with launchedViaNotification and pnd "42" but no reminder give id
    // "remote-42" and a PushNotificationEvent.
    private fun resolveResumeExtras(extras: Bundle?) {
        // It could come from notification or reminder
        if (extras?.containsKey("launchedViaNotification") != true) return
        L.debug(notificationsMarker, "resolveResumeExtras")

        // Each non-null extra is stored as its toString value, so numbers and booleans arrive as
        // JSON strings.
        val json = JsonObject()
        for (k in extras.keySet()) {
            extras.get(k)?.let { json.addProperty(k, it.toString()) }
        }
        json.addProperty(
            "id",
            when {
                extras.containsKey("reminder") -> extras.getString("altId")
                extras.containsKey("pnd") -> "remote-${extras.getString("pnd")}"
                else -> "remote"
            }
        )

        // The launchedViaNotification value is a one-time key in pnaDuplicates; a later resume
        // with the same value returns before anything is sent or logged.
        if (json.has("launchedViaNotification")) {
            val duplicates = appContext.getSharedPreferences("pnaDuplicates", Context.MODE_PRIVATE)
            val key: String = json["launchedViaNotification"].asString
            if (duplicates.contains(key)) {
                return // app has already been opened via this notification
            }
            duplicates.edit().putBoolean(key, true).apply()
        }
        // short and long are removed before sending to the engine, as handle does with push
        // payloads.
        json.remove("short")
        json.remove("long")
        val msg = json.toString()
        engineMessenger.sendMessage("NativeInterface", "_SetPushNotificationStart", msg)

        // optIn is 1 when either button key is present, otherwise null.
        val optIn = if (json.has("button1") || json.has("button2")) {
            1L
        } else {
            null
        }

        // fE was copied as a string, so asBoolean parses it: "true" gives true, any other text
        // gives false.
        val fromExpanded = if (json.has("fE")) json["fE"].asBoolean else false
        when {
            json.has("reminder") -> {
                analytics.logEvent(
                    OrdinaryReminderEvent(
                        "ordinary",
                        if (json.has("id")) json["id"].asString else null,
                        optIn,
                        if (!json.has("reminder")) 1L else null,
                        if (json.has("notification_action") && json.has("launchedViaNotification")) "action" else null,
                        fromExpanded,
                    )
                )
            }
            else -> {
                // The push event carries the whole JSON string, so the event holds every extra
                // except short and long.
                analytics.logEvent(
                    PushNotificationEvent(
                        if (json.has("pnd")) json["pnd"].asString else null,
                        if (json.has("mID")) json["mID"].asString else null,
                        optIn,
                        json.toString(),
                        fromExpanded,
                    )
                )
            }
        }
    }

    // The static extras are read and cleared at once, so each stored bundle is handled by one
    // resume only. The refresh is published before resolveResumeExtras runs, on the same
    // coroutine.
    override fun onResume(owner: LifecycleOwner) {
        L.debug(notificationsMarker, "onResume")
        singleScope.launch {
            val extras = com.ixtenix.engine.notifications.NotificationsBinding.extras
            com.ixtenix.engine.notifications.NotificationsBinding.extras = null

            // Consume the flag set when a notification was received
            val preferences = getLegacyPreferences(appContext)
            var gotNotification = false
            // The flag is reset before acting on it, so one received notification causes one
            // partner refresh.
            if (preferences.getBoolean("gotNotification", false)) {
                val editor = preferences.edit()
                editor.putBoolean("gotNotification", false)
                editor.apply()
                gotNotification = true
            }
            if (gotNotification) {
                // Carries the pnd extra when present; with no extras or no pnd the refresh gets
                // null.
                getConfig().publish(ConfigItem.PartnerRefresh(extras?.getString("pnd")))
            }
            resolveResumeExtras(extras)
        }
    }

    // The requester is attached here, before any request from startSubscribingToPushNotifications
    // can deliver a result to this listener.
    override fun onCreate(owner: LifecycleOwner) {
        L.debug(notificationsMarker, "onCreate")
        permissionRequester.requestPermissionFromActivity(activity, this)

        val configChannel = getConfig()

        configChannel.partnerRefreshes.observe(activity) {
            // Each partner refresh triggers a data refresh using its mtDimensions.
            DataHelper.refresh(appContext, true, false, it.mtDimensions)
        }
        singleScope.launch {
            initializePushMessaging()
        }
    }

    // Runs on every start, so a permission granted or revoked outside the app changes the
    // subscription on the next start.
    override fun onStart(owner: LifecycleOwner) {
        L.debug(notificationsMarker, "onStart")
        FelisErrorReporting.reportBreadcrumb(notificationsMarker.name, "onStart")
        checkPushNotificationsPermissions()
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        L.debug(notificationsMarker, "onDestroy")
        FelisErrorReporting.reportBreadcrumb(notificationsMarker.name, "onDestroy")
        // Undoes the settingsStore set in initializePushMessaging.
        NotificationHelper.settingsStore = null
    }

    // Mutates the given payload in place by removing short and long, then forwards the rest to the
    // engine.
    override fun handle(payload: JsonObject) {
        L.debug(notificationsMarker, "Push payload: $payload")
        payload.remove("short")
        payload.remove("long")
        val msg = payload.toString()
        engineMessenger.sendMessage("NativeInterface", "_OnPushNotification", msg)
    }

    override fun arePushNotificationsAvailable(): Boolean {
        FelisErrorReporting.reportBreadcrumb(notificationsMarker.name, "arePushNotificationsAvailable")
        return NotificationHelper.canSubscribe(appContext)
    }

    override fun isManualPushSubscriptionAvailable(): Boolean {
        L.trace(notificationsMarker, "isManualPushSubscriptionAvailable")
        // Manual subscription is offered only below API 33, where notifications need no runtime
        // permission.
        return Build.VERSION.SDK_INT < 33
    }

    // Below API 33 nothing is sent when NotificationHelper cannot subscribe; from API 33 the state
    // is always sent. Example: SDK 31 with canSubscribe false sends no message.
    fun setSubscribedToPushNotifications(subscribed: Boolean) {
        L.debug(notificationsMarker, "setSubscribedToPushNotifications")

        if (isManualPushSubscriptionAvailable()) {
            if (!arePushNotificationsAvailable()) {
                return
            }
        }

        L.debug(notificationsMarker, "OS: ${Build.VERSION.SDK_INT}")

        engineMessenger.sendMessage("NativeInterface", "_SetSubscribedToPushNotifications", subscribed.toString())
    }

    override fun startSubscribingToPushNotifications(showExplanationDialogs: Boolean) {
        L.debug(notificationsMarker, "startSubscribingToPushNotifications")
        singleScope.launch {
            // Stored first so that checkPushNotificationsPermissions, run after the permission
            // result or on the next start, sees the opt-in.
            appSharedPreferences.get().edit().putBoolean("notifications", true).apply()

            if (PermissionRequesterProvider.isPermissionGranted(appContext, PermissionRequestParams.NOTIFICATIONS)) {
                // With permission already granted no dialog is shown, so the engine gets the same
                // cancelled signal as in onResult and the subscription is updated directly.
                engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
                NotificationHelper.updateSubscription(appContext, false)
            } else {
                permissionRequester.requestPermission(
                    PermissionRequester.PermissionRequest(
                        PermissionRequestParams.NOTIFICATIONS,
                        false,
                        showExplanationDialogs
                    )
                )
            }
        }
    }

    override fun startUnsubscribingFromPushNotifications() {
        L.debug(notificationsMarker, "startUnsubscribingFromPushNotifications")
        singleScope.launch {
            // With the flag false, later checkPushNotificationsPermissions calls return early and
            // do not resubscribe.
            appSharedPreferences.get().edit().putBoolean("notifications", false).apply()
            NotificationHelper.unsubscribe(appContext)
        }
    }

    override fun setReminder(altId: String?, text: String?, ts: Long, iconVisible: Boolean, expTs: Long) {
        singleScope.launch {
            // Same as setReminderWithTitle with a null title.
            SetReminderCoroutine(iconVisible, this@NotificationsBindingImpl, altId, null, text, ts, expTs).run()
        }
    }

    override fun setReminderWithTitle(altId: String?, title: String?, text: String?, ts: Long, iconVisible: Boolean, expTs: Long) {
        singleScope.launch {
            SetReminderCoroutine(iconVisible, this@NotificationsBindingImpl, altId, title, text, ts, expTs).run()
        }
    }

    // Removes shown notifications, expanded notification data, stored reminder fields and alarms
    // for every reminder id below the stored reminderId count.
    override fun clearAllReminders() {
        L.debug(notificationsMarker, "clearReminders")
        singleScope.launch {
            val context = appContext
            L.debug("Cancelling all notifications")
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            try {
                // A failure here is logged and ignored so the reminder data and alarms are still
                // reset.
                notificationManager.cancelAll()
            } catch (e: Exception) {
                L.warn("Could not cancel notifications", e)
            }
            val expandedEditor = context.getSharedPreferences("expandedNotifications", Context.MODE_PRIVATE).edit()
            expandedEditor.clear()
            expandedEditor.apply()

            // Reset the stored data of every reminder and cancel its alarm
            val preferences = getLegacyPreferences(context)
            val editor = preferences.edit()
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The count and all per-id keys are read and rewritten while holding
            // LocalReminder.lock. Example: reminderId 3 resets ids 0, 1 and 2 and then sets the
            // count to 0.
            synchronized(LocalReminder.lock) {
                val count = preferences.getInt("reminderId", 0)
                for (id in 0 until count) {
                    editor.putString("reminderTitle$id", null)
                    editor.putString("reminderText$id", null)
                    editor.putString("reminderSound$id", null)
                    editor.putString("reminderIcon$id", null)
                    editor.putString("reminderAltId$id", null)
                    editor.putString("reminderGroup$id", null)
                    editor.putLong("reminderTs$id", 0L)
                    editor.putLong("reminderExpTs$id", 0L)
                    val intent = Intent(context, LocalReminder::class.java)
                    intent.putExtra("id", id)
                    // cancel removes an alarm only if this PendingIntent matches the one used when
                    // the alarm was scheduled, so the intent target and request code (the id) must
                    // stay in step with LocalReminder. FLAG_IMMUTABLE exists only from API 23.
                    alarmManager.cancel(
                        PendingIntent.getBroadcast(
                            context, id, intent,
                            if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
                        )
                    )
                }
                editor.putInt("reminderId", 0)
                // commit writes synchronously, so the reset is on disk before the lock is
                // released; apply would finish later.
                editor.commit()
            }
        }
    }

    // Ignores results for other permissions. The subscription is rechecked either way, and when no
    // dialog was shown the engine receives _NativeDialogCancelled.
    override fun onResult(result: PermissionRequester.PermissionRequestResult) {
        if (result.permission == PermissionRequestParams.NOTIFICATIONS) {
            L.debug(notificationsMarker, "Received permission result: $result")
            checkPushNotificationsPermissions()

            if (!result.wasDialogShown) {
                engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
            }
        }
    }

    // Does nothing unless the user opted in through the "notifications" preference. A denied
    // permission unsubscribes but keeps the preference, so a later grant resubscribes on the next
    // check.
    fun checkPushNotificationsPermissions() {
        L.debug(notificationsMarker, "checkPushNotificationsPermissions")
        singleScope.launch {
            if (!appSharedPreferences.get().getBoolean("notifications", false)) {
                L.debug(notificationsMarker, "Notifications disabled")
                return@launch
            }

            if (PermissionRequesterProvider.isPermissionGranted(appContext, PermissionRequestParams.NOTIFICATIONS)) {
                L.debug(notificationsMarker, "Notifications permission granted by android")
                NotificationHelper.updateSubscription(appContext, false)
            } else {
                L.debug(notificationsMarker, "Notifications permission denied by android")
                NotificationHelper.unsubscribe(appContext)
            }
        }
    }
}
