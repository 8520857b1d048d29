/*
 * Implements PushHandler with a Firebase instance token kept in legacy preferences under
 * "fb_token". registerToken fetches the token asynchronously and stores it, and reportToken later
 * sends the stored value with an "FCM|" prefix to refresh the subscription. initialize turns the
 * push state off and queues background work on the default executor. isStoreAvailable checks
 * whether any app can open this app's market page. Exceptions in initialize and reportToken are
 * printed and not rethrown.
 */
package callbacks

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.compat.CoroutineExecutors
import app.init.LoggerHolder
import app.compat.legacyPreferences
import app.util4.queryIntentActivitiesCompat
import appinfo.AppInfo
import com.appsflyer.internal.i_2
import com.google.firebase.iid.FirebaseInstanceId
import java.util.Objects
import org.slf4j.MarkerFactory

class PushNotificationRegistrar : PushHandler {
    /**
     * Loading needs no work here.
     */
    override fun load(arg: Context) {}

    override fun initialize(context: Context) {
        // The token read here is discarded.
        NotificationHelper.getFbToken(context)

        try {
            // Resolves the logger and the "Notifications" marker; nothing is written to the log.
            val logger = LoggerHolder.getLogger()
            MarkerFactory.getMarker("Notifications")
            Objects.requireNonNull(logger)
            NotificationHelper.setPushState(context, false)

            // Queued, not run inline, so initialize returns before this work runs.
            CoroutineExecutors.defaultExecutor.execute(i_2.g)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun registerToken(context: Context) {
        // Without a sender id no token is requested.
        if (AppInfo.getSenderId(context) == null) {
            return
        }

        val pendingResult = FirebaseInstanceId.getInstance(AppInfo.getFirebaseApp()).instanceId
        // The token is written only when it differs from the stored one.
        pendingResult.addOnSuccessListener { result ->
            if (result.token != NotificationHelper.getFbToken(context)) legacyPreferences(context).edit().putString("fb_token", result.token).apply()
        }
    }

    override fun isStoreAvailable(context: Context): Boolean {
        val packageManager = context.packageManager

        // True only when at least one activity resolves the market details link for this app's own
        // package.
        val marketUri = Uri.parse("market://details?id=${context.packageName}")
        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)

        val resolveInfoList =
            packageManager.queryIntentActivitiesCompat(marketIntent)
        return resolveInfoList.isNotEmpty()
    }

    override fun reportToken(context: Context) {
        val token = NotificationHelper.getFbToken(context)
        // With no stored token nothing is reported; a token "abc" is sent as "FCM|abc".
        if (token != null) {
            try {
                NotificationHelper.refreshSubscription(context, "FCM|$token")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
