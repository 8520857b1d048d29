/*
 * Reconciles push-notification state when a config load result arrives. On a loaded config it
 * first compares the stored notifications preference with the device's push setting and the
 * ability to subscribe, and may hand off to NotificationHelper and stop. Otherwise, if a push
 * handler exists and notification permission is granted, it may refresh registration at most
 * weekly. It then stores the current push-enabled state on the binding. A failed load is reported
 * to the engine as an error message.
 */
package notifications

import app.compat.legacyPreferences as getLegacyPreferences
import app.compat.getServiceUrls
import app.init.LoggerHolder
import callbacks.NotificationHelper
import com.ixtenix.engine.notifications.NotificationsBindingImpl
import com.ixtenix.felis.permissions.PermissionRequestParams
import app.ads.core.PermissionRequesterProvider
import configmodel.ConfigState as ConfigStatus
import org.slf4j.MarkerFactory

internal class NotificationsSyncCoroutine(
    val status: ConfigStatus,
    val manager: NotificationsBindingImpl
) {

    fun run() {
        val s = status
        when (s) {
            is ConfigStatus.Loaded -> {
                MarkerFactory.getMarker("Notifications")
                val prefs = manager.appSharedPreferences.get()
                // A missing key reads as false, so the two mismatch checks below run only once the
                // preference has been set to true.
                val enabledInPrefs = prefs.getBoolean("notifications", false)
                if (enabledInPrefs) {
                    // Push enabled but subscribing not possible: NotificationHelper is asked to
                    // notify through the activity, and both the registration step and the final
                    // flag update are skipped.
                    if (NotificationHelper.isPushEnabled(manager.appContext) &&
                        !NotificationHelper.canSubscribe(manager.appContext)
                    ) {
                        MarkerFactory.getMarker("Notifications")
                        NotificationHelper.notifyIfEnabled(manager.activity)
                        return
                    }
                    // Push disabled while subscribing is possible: the subscription is turned off
                    // and the call stops the same way.
                    if (!NotificationHelper.isPushEnabled(manager.appContext) &&
                        NotificationHelper.canSubscribe(manager.appContext)
                    ) {
                        MarkerFactory.getMarker("Notifications")
                        NotificationHelper.updateSubscription(manager.activity, false)
                        return
                    }
                }
                // With no push handler the registration step is skipped, but the subscribed flag
                // is still updated below.
                manager.pushHandler?.let { tracker ->
                    val context = manager.appContext
                    val isGranted = PermissionRequesterProvider.isPermissionGranted(
                        context,
                        PermissionRequestParams.NOTIFICATIONS
                    )
                    if (isGranted) {
                        // A second flag, read from the separate pnaDuplicates file in private mode
                        // (0), must also be true before registration is considered.
                        val duplicateFilterEnabled = context
                            .getSharedPreferences("pnaDuplicates", 0)
                            .getBoolean("notifications", false)
                        if (duplicateFilterEnabled) {
                            val urls = getServiceUrls()
                            // Registration is refreshed only when service URLs exist and include a
                            // messaging URL.
                            if (urls != null && urls.messagingUrl != null) {
                                LoggerHolder.logger
                                MarkerFactory.getMarker("Notifications")
                                val nowMs = System.currentTimeMillis()
                                val lastRegistered = getLegacyPreferences(context)
                                    .getLong("notificationsRegistrationTs", 0L)
                                // A stored timestamp of 0, which is also the default when none
                                // exists, means no earlier registration, so markRegistered runs at
                                // once.
                                if (lastRegistered > 0L) {
                                    // re-register at most once a week
                                    if (nowMs - lastRegistered < 604_800_000L) {
                                        MarkerFactory.getMarker("Notifications")
                                    } else {
                                        // Reached when at least 604,800,000 ms (7 × 86,400,000)
                                        // have passed; for example, 8 days (691,200,000) registers
                                        // again, while 3 days (259,200,000) takes the branch above
                                        // and does nothing.
                                        tracker.markRegistered(context)
                                        MarkerFactory.getMarker("Notifications")
                                    }
                                } else {
                                    tracker.markRegistered(context)
                                }
                            }
                        }
                    }
                }
                // This runs on every Loaded path without an early return, so the flag follows the
                // device's current push setting whatever happened above.
                manager.setSubscribedToPushNotifications(
                    NotificationHelper.isPushEnabled(manager.appContext)
                )
            }

            is ConfigStatus.Failed -> {
                // The engine's NativeInterface receiver gets _OnFreshGridDataError with the text
                // "Exception: " followed by the error's message.
                manager.engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnFreshGridDataError",
                    StringBuilder()
                        .append("Exception: ")
                        .append(s.error.message)
                        .toString()
                )
            }

            // A load still running changes nothing.
            is ConfigStatus.Loading -> Unit
        }
    }
}
