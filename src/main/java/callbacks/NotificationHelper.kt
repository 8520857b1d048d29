/*
 * Shows received push messages as system notifications and manages this device's push subscription
 * with the messaging server. showNotification turns a received intent's extras into a notification
 * with a channel, a tap intent, up to two buttons and grouped text. It then broadcasts the intent
 * and logs an analytics event. The push on/off flag, the stored token and request data all live in
 * the legacy preferences. refreshSubscription and unsubscribe flip that flag and run
 * changeSubscription on a background executor, which calls the messaging URL and blocks
 * overlapping runs with the subscribing flag, while updateSubscription and notifyIfEnabled hand
 * token reporting and setup to pushProvider.
 */
package callbacks

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import app.ServiceLocator
import app.ads.core.PermissionRequesterProvider
import app.compat.CoroutineExecutors
import app.compat.legacyPreferences as getLegacyPreferences
import app.compat.getServiceUrls
import app.init.LoggerHolder
import signing.SignatureType
import app.query.di.analytics
import app.query.di.coreDependencies
import app.query.di.environmentInfo
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.permissions.PermissionRequestParams
import com.ixtenix.funnetworks.push.SubscribeBody
import com.ixtenix.funnetworks.push.SubscribeResponse
import com.ixtenix.talkingtomtimerush.R
import events.OrdinaryPushEvent
import events.PushEvent
import app.net.JsonCodec
import retrofit2.Call
import retrofit2.Response
import org.slf4j.Marker
import org.slf4j.MarkerFactory
import push.PushPayload
import okhttp3.ResponseBody
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A singleton, so packageNameOverride, pushProvider and the subscribing flag are shared by every
 * caller and thread.
 */
object NotificationHelper {
    /**
     * Preference key for the stored push token, which getFbToken reads and unsubscribe sends with
     * an "FCM|" prefix.
     */
    private const val FB_TOKEN = "fb_token"
    /**
     * Preference key for the push on/off flag, written by setPushState and read by isPushEnabled,
     * which defaults it to false.
     */
    private const val FB_STATE = "fb_state"
    private const val FB_PACKAGE_NAME_OVERRIDE = "spRequestPackageNameOverride"
    private const val FB_REQUEST_UID = "spRequestUid"
    private const val FB_REQUEST_PACKAGE = "spRequestPackageNameOverride"
    /**
     * recordEvent compares eventName to this key, and a match also stores the current time under
     * the timestamp key below.
     */
    private const val PERSISTED_KEY_FOR_BRUSH_TIME = "gotBrushNotification"
    private const val PERSISTED_KEY_FOR_BRUSH_TIME_STAMP = "gotBrushNotificationTS"

    /**
     * The marker is looked up by name on each access, and every log call in this object tags its
     * entry with it.
     */
    private val NOTIFICATION_MARKER: Marker
        get() = MarkerFactory.getMarker("Notifications")

    var settingsStore: AdCallback2? = null
    /**
     * The push provider that the notifications binding loads. Must be set before canSubscribe,
     * updateSubscription or notifyIfEnabled run; reading it unset throws NullPointerException.
     */
    var pushProvider: PushHandler? = null
    /**
     * Loaded from preferences by refreshSubscription and written back as request data by
     * updateSubscription, and it stays null until refreshSubscription has run.
     */
    @JvmField
    var packageNameOverride: String? = null

    /**
     * Guards changeSubscription so that only one network request runs at a time, and it is reset
     * in that method's finally block.
     */
    @JvmField
    var subscribing = AtomicBoolean()

    /**
     * Needs three things: the provider's store is available, service URLs exist, and those URLs
     * include a messaging URL.
     */
    @JvmStatic
    fun canSubscribe(context: Context): Boolean {
        val cu = getServiceUrls()

        return (pushProvider!!.isStoreAvailable(context) && cu != null && cu.messagingUrl != null)
    }

    /**
     * Creates the channel only on Android 8+ and only when no channel with this id exists yet, so
     * later calls with a different sound leave the existing channel unchanged.
     */
    @JvmStatic
    fun createChannel(notificationManager: NotificationManager, context: Context, channelID: String, sound: String?) {
        // Android 8 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelID) == null) {
            // Builds the user-visible channel name from the id, for example "daily_reward" becomes
            // "daily reward" and is then capitalized to "Daily reward".
            val channelDescription = channelID.replace("_".toRegex(), " ")
            var newSound: String? = null
            var imp: Int
            var soundUri: Uri

            var channel: NotificationChannel? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A given sound gets default importance, while no sound gets low importance and
                // the bundled "tf_notification" raw sound.
                if (sound != null) {
                    imp = NotificationManager.IMPORTANCE_DEFAULT
                    newSound = sound
                    channel =
                        NotificationChannel(channelID, channelDescription.replaceFirstChar { it.uppercaseChar() }, imp)
                } else {
                    imp = NotificationManager.IMPORTANCE_LOW
                    newSound = "tf_notification"
                    channel =
                        NotificationChannel(channelID, channelDescription.replaceFirstChar { it.uppercaseChar() }, imp)
                }

                soundUri = Uri.parse(
                    "android.resource://" + context.packageName.toString() + "/raw/" + newSound.replace(
                        ".wav",
                        ""
                    )
                )

                // custom sound
                channel!!.setSound(soundUri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                channel.enableLights(true)
                channel.lightColor = context.resources.getColor(R.color.lollipop_notification_color)
                channel.enableVibration(false)
            }

            // Create the channel
            notificationManager.createNotificationChannel(channel!!)
        }
    }

    /**
     * Returns null when no token has been stored.
     */
    @JvmStatic
    fun getFbToken(context: Context): String? {
        val fbPref = getLegacyPreferences(context)

        return fbPref.getString(FB_TOKEN, null)
    }

    /**
     * Returns false until setPushState(true) has stored the flag.
     */
    @JvmStatic
    fun isPushEnabled(context: Context): Boolean {
        LoggerHolder.logger.debug(NOTIFICATION_MARKER,  "\t\tisPushEnabled")

        val fbPref = getLegacyPreferences(context)

        return fbPref.getBoolean(FB_STATE, false)
    }

    /**
     * Builds and posts one notification from the intent's extras, then broadcasts the intent and
     * logs analytics. Any early return here posts nothing, sends no broadcast and logs no event.
     */
    @JvmStatic
    fun showNotification(context: Context, intent: Intent, constructIntentPrefix: Boolean) {
        LoggerHolder.logger.trace(NOTIFICATION_MARKER, "just got a brand new notification")

        // Without the notification permission, nothing is shown, even for messages that bypass the
        // push-enabled flag.
        val permissionRequester = PermissionRequesterProvider.isPermissionGranted(
            context,
            PermissionRequestParams.NOTIFICATIONS
        )
        if (!permissionRequester) {
            LoggerHolder.logger.trace(NOTIFICATION_MARKER, "no notification permission")

            return
        }

        // When constructIntentPrefix is true, the push-enabled flag is not checked. The same flag
        // is also one of the conditions for the custom small layout further down.
        if (!constructIntentPrefix) {
            if(!isPushEnabled(context)) {
                return;
            }
        }

        // Logs every extra for debugging, and prints "NULL" for keys whose value is null.
        val extras = intent.extras
        if (extras == null) {
            LoggerHolder.logger.trace(NOTIFICATION_MARKER, "showNotification but missing extras")

            return
        } else {
            for (key in extras.keySet()) {
                LoggerHolder.logger.debug(NOTIFICATION_MARKER, "\t\tExtra {} -> {}", key, if (extras.get(key) != null) extras.get(key) else "NULL")
            }
        }
        var icon: Int

        // The "short" extra is required, and it becomes the ticker text.
        val message = extras.getString("short")
        if (message == null) {
            LoggerHolder.logger.trace(
                NOTIFICATION_MARKER,
                "showNotification but missing extras message field 'short'"
            )

            return
        }

        // A missing or empty "title" falls back to the app name, which is then used for both the
        // content title and the custom layout title.
        var tickerMessage = extras.getString("title")
        if (tickerMessage == null || tickerMessage == "") {
            tickerMessage = context.getString(R.string.app_name)
        }

        // When a "url" extra is present, tapping opens that URL instead of launching the app.
        var notificationUrl = extras.getString("url")

        // The "long" extra is required, and it becomes the body text and the start of the expanded
        // text.
        val text_notification = extras.getString("long")
        if (text_notification == null) {
            LoggerHolder.logger.trace(
                NOTIFICATION_MARKER,
                "showNotification but missing extras message 'long'"
            )

            return
        }

        // A "group" value that does not parse as an integer leaves group at 0, which turns off
        // text accumulation and uses notification id 1232.
        var group = 0
        if (extras.containsKey("group")) {
            try {
                group = extras.getString("group")!!.toInt()
            } catch (ex: Exception) {
            }
        }
        // If the "channelID" key is present with a null value, channelID becomes null. The later
        // channelID!! then throws inside the try, and the method returns without notifying.
        var channelID: String? = "default"

        if (extras.containsKey("channelID")) {
            channelID = extras.getString("channelID")
        }

        var sound: String? = null
        if (extras.containsKey("sound")) {
            sound = extras.getString("sound")
        }

        // This one timestamp is used as the launch marker, the action time and the notification's
        // "when" time.
        val launchedActionTS = System.currentTimeMillis()

        var intentMain: Intent

        // With no URL, the tap target is the app's launcher activity, carrying a launch timestamp,
        // selected extras and then all received extras.
        if (notificationUrl == null) {
            val packageName = context.packageName
            val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
            // Without a launcher activity there is nothing to open, so no notification is shown.
            if (launchIntent == null) {
                LoggerHolder.logger.trace(
                    NOTIFICATION_MARKER,
                    "showNotification but missing supported activity intent"
                )
                return
            }
            intentMain = launchIntent
            intentMain.putExtra("launchedViaNotification", launchedActionTS)

            if (extras.containsKey("pnd")) {
                intentMain.putExtra("pnd", extras.getString("pnd"))
            }

            // add action and timestamp to the intent
            if (extras.containsKey("action")) {
                intentMain.putExtra("action", extras.getString("action"))
                intentMain.putExtra("actionTs", launchedActionTS)
            }

            if (extras.containsKey("socialId")) {
                intentMain.putExtra("socialId", extras.getString("socialId"))
            }

            if (extras.containsKey("pushType")) {
                intentMain.putExtra("pushType", extras.getString("pushType"))
            }

            if (extras.containsKey("social")) {
                intentMain.putExtra("social", "true")
            }
            if (extras.containsKey("messages")) {
                intentMain.putExtra("messages", "true")
            }

            if (extras.containsKey("reminder")) {
                intentMain.putExtra("reminder", "true")
            }

            if (extras.containsKey("altId")) {
                intentMain.putExtra("altId", extras.getString("altId"))
            }


            if (extras.containsKey("button1")) {
                intentMain.putExtra("button1", extras.getString("button1"))
            }

            if (extras.containsKey("button2")) {
                intentMain.putExtra("button2", extras.getString("button2"))
            }

            if (extras.containsKey("fE")) {
                intentMain.putExtra("fE", extras.getString("fE"))
            }

            if (extras.containsKey("mID")) {
                intentMain.putExtra("mID", extras.getString("mID"))
            }

            // add all key/values from the received extras
            intentMain.putExtras(extras)
        } else {
            // The URL is parsed as-is, and the system picks the app that handles ACTION_VIEW for
            // it.
            intentMain = Intent(Intent.ACTION_VIEW, Uri.parse(notificationUrl))
        }

        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and clears
        // the activities above it, rather than stacking a new copy.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Getting icon name from notification if any
        if (extras.containsKey("icon") && extras.getString("icon") != null) {
            // getIdentifier returns 0 for an unknown drawable name, and in that case the default
            // push_message icon is used.
            val identifier = context.resources.getIdentifier(extras.getString("icon"), "drawable", context.packageName)
            icon = if (identifier != 0) identifier else R.drawable.push_message
            context.resources.getIdentifier(extras.getString("icon") + "_n", "drawable", context.packageName)
        } else {
            icon = R.drawable.push_message
        }


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        var pIntent: PendingIntent?
        val flags: Int
        // main intent
        if (Build.VERSION.SDK_INT >= 23) {
            flags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        } else {
            flags = PendingIntent.FLAG_ONE_SHOT
        }
        // The request code is the current time masked to 28 bits, which always fits as a
        // non-negative Int. This keeps each notification's pending intent separate from earlier
        // ones instead of matching and reusing them.
        pIntent = PendingIntent.getActivity(
            context, (System.currentTimeMillis() and 0xfffffffL).toInt(),
            intentMain, flags
        )

        var builder: NotificationCompat.Builder
        // Apps targeting Android 8+ must post on a channel, so the channel is created first and
        // passed to the builder. Any failure here drops the notification.
        if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O) {
            LoggerHolder.logger.debug(NOTIFICATION_MARKER, "\t\ttargetSdkVersion >= 26")

            try {
                // Android 8 and above
                createChannel(notificationManager, context, channelID!!, sound)
            } catch (ex: Exception) {
                ex.printStackTrace()
                return
            }
            builder = NotificationCompat.Builder(context, channelID!!)
        } else {
            builder = NotificationCompat.Builder(context)
        }

        builder.setSmallIcon(icon).setTicker(message).setWhen(launchedActionTS)
        builder = builder.setDefaults(Notification.DEFAULT_LIGHTS)
        builder.setAutoCancel(true)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        // The accent color is applied only when the resource is not pure black.
        if (context.resources.getColor(R.color.lollipop_notification_color) != Color.parseColor("#000000")
        ) {
            builder.setColor(context.resources.getColor(R.color.lollipop_notification_color))
        }

        // The custom small layout is never used on API 31+. Below that, it is used only when the
        // resource flag is set and constructIntentPrefix is true.
        var customLayoutSmall = false
        if (Build.VERSION.SDK_INT>=31)
            customLayoutSmall = false
        else if (context.resources.getBoolean(R.bool.custom_layout_notifications) == true && constructIntentPrefix)
            customLayoutSmall = true

        if (customLayoutSmall == true) {
            val remoteLayoutSmall =
                RemoteViews(context.packageName, R.layout.o7_notification_small)

            remoteLayoutSmall.setTextViewText(R.id.o7_notification_title, tickerMessage)
            remoteLayoutSmall.setTextViewText(R.id.o7_notification_text, text_notification)
            builder.setCustomContentView(remoteLayoutSmall)
        }

        // A "sound" extra that is null or "true" plays the default sound along with the default
        // lights. Any other value is treated as a raw resource name, with ".wav" stripped.
        if (extras.containsKey("sound")) {
            val uri: Uri
            if (extras.getString("sound") == null || extras.getString("sound") == "true") {
                // default sound
                builder = builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
            } else {
                // extract sound
                uri = Uri.parse(
                    "android.resource://" + context.packageName.toString() + "/raw/" + extras.getString(
                        "sound"
                    )!!
                        .replace(".wav", "")
                )
                builder.setSound(uri)
            }
        }


        builder.setContentIntent(pIntent)
        builder.setContentTitle(tickerMessage)
        builder.setContentText(text_notification)


        // The expanded big-text style is used only when the custom small layout is not.
        if (customLayoutSmall == false) {
            val bigStyle =
                NotificationCompat.BigTextStyle()

            var bigText = "" + text_notification

            // For a non-zero group, the new body is put before the texts saved earlier for that
            // group. For example, saved "b\na" plus new "c" gives "c\nb\na".
            if (group != 0) {
                val notificationsStorePack =
                    context.getSharedPreferences("expandedNotifications", Context.MODE_PRIVATE)
                val editor = notificationsStorePack.edit()
                val key = group.toString() + ""

                if (notificationsStorePack.contains(key)) {
                    //now get last saved notificationList corresponding to group id and append
                    bigText = bigText + "\n" + notificationsStorePack.getString(key, "")
                }
                // The full accumulated text is saved before it is cut for display, so the stored
                // history keeps growing with each message in the group.
                editor.putString(key, bigText)
                editor.apply()

                val lines = bigText.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (lines.size > 10) {
                    var temp = ""
                    for (index in 0..9) {
                        temp += lines[index] + "\n"
                    }
                    bigText = temp.substring(0, temp.length - 1)
                }
            }

            bigStyle.bigText(bigText)
            builder.setStyle(bigStyle)
        }

        // action buttons
        for (i in 1..2) {
            // Adds up to two buttons, one for each present "button1" or "button2" extra, and uses
            // that extra as the button title.
            if (extras.getString("button$i") != null) {
                var buttonIcon: Int
                var bIcon = 0
                // The icon name is looked up first among the app's drawables, and the platform's
                // "android" drawables are the fallback when the app has none. A result of 0 means
                // the button gets no icon.
                if (extras.getString("icon${i}") != null) {
                    //custom button icon
                    buttonIcon = context.resources.getIdentifier(
                        extras.getString("icon${i}"),
                        "drawable", context.packageName
                    )

                    // system icon
                    bIcon = context.resources.getIdentifier(
                        extras.getString("icon${i}"),
                        "drawable", "android"
                    )
                } else {
                    buttonIcon = 0
                }

                // Each button opens a copy of the tap intent, plus a "notification_action" extra
                // taken from "action1" or "action2" when present.
                val myIntent = Intent(intentMain)

                if (extras.getString("action$i") != null) {
                    myIntent.putExtra("notification_action", extras.getString("action$i"))
                }
                if(buttonIcon == 0){
                    buttonIcon = bIcon
                }
                val buttonTitle = extras.getString("button$i")

                val flag: Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    flag = PendingIntent.FLAG_ONE_SHOT
                }

                // Adding i keeps each button's request code apart from the main intent's code and
                // from the other button's code, even within the same millisecond.
                val notButtonIntent = PendingIntent.getActivity(
                    context, ((System.currentTimeMillis() + i) and 0xfffffffL).toInt(),
                    myIntent, flag
                )
                var builderAction: NotificationCompat.Action.Builder
                if (buttonIcon == 0) {
                    builderAction = NotificationCompat.Action.Builder(
                        null,
                        buttonTitle, notButtonIntent
                    )
                } else {
                    builderAction = NotificationCompat.Action.Builder(
                        IconCompat.createWithResource(null, "", buttonIcon),
                        buttonTitle, notButtonIntent
                    )
                }
                val action = builderAction.build()
                builder.addAction(action)
            }
        }

        val notification = builder.build()

        // FLAG_SHOW_LIGHTS is added to the built notification's flags, on top of the lights
        // default set on the builder.
        notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS

        // "like" messages get a time-based id, so each one stays as its own notification. All
        // other messages use group + 1232, so a new message in the same group replaces the
        // previous one, and that one carries the accumulated text.
        if (extras.containsKey("like")) {
            notificationManager.notify(System.currentTimeMillis().toInt(), notification)
        } else {
            notificationManager.notify(group + 1232, notification)
        }

        // Reward messages are those with "reward" and none of "brush", "like" or "swamp". Only
        // these record "gotNotification" and broadcast <package>.REWARDEDPUSH.
        if (extras.containsKey("reward") && !extras.containsKey("brush") && !extras.containsKey("like") && !extras.containsKey(
                "swamp"
            )
        ) {
            recordEvent(context, "gotNotification", null)

            // putExtras(intent) copies the extras of the received intent into the broadcast.
            val intentBroadcast = Intent(context.packageName + ".REWARDEDPUSH")
            intentBroadcast.putExtras(intent)
            context.sendBroadcast(intentBroadcast)

            LoggerHolder.logger.trace(
                NOTIFICATION_MARKER,
                "Sent intent to reward user for {}",
                context.packageName
            )
        } else {
            // Other messages record at most one event, checked in the order brush, like, swamp,
            // and then broadcast <package>.PUSH.
            if (extras.containsKey("brush")) {
                recordEvent(context, "gotBrushNotification", null)
            } else if (extras.containsKey("like")) {
                recordEvent(context, "gotLikeNotification", null)
            } else if (extras.containsKey("swamp")) {
                recordEvent(context, "swamp", extras.getString("swamp"))
            }

            val intentBroadcast = Intent(context.packageName + ".PUSH")
            intentBroadcast.putExtras(intent)
            context.sendBroadcast(intentBroadcast)

            LoggerHolder.logger.trace(
                NOTIFICATION_MARKER,
                "Sent intent to notify user for {}",
                context.packageName
            )
        }

        var isActiveAppValues: String? = null

        // leftBtn is set to 1 when either button extra is present. rightBtn is set only for
        // reminders that have "button2".
        var leftBtn: Long? = null
        var rightBtn: Long? = null
        if (extras.containsKey("button1") || extras.containsKey("button2")) {
            leftBtn = 1
        }

        // Reminders log an OrdinaryPushEvent with the "altId" extra. All other messages log a
        // PushEvent.
        if (extras.containsKey("reminder")) {
            if (extras.containsKey("button2")) {
                rightBtn = 1
            }
            val evt_reminder =
                OrdinaryPushEvent("ordinary", extras.getString("altId", null), leftBtn, rightBtn)
            analytics.logEvent(evt_reminder)
        } else {

            // The app counts as active only if a running process named after the package has
            // foreground importance. A null process list counts as not active.
            val mgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var isActiveApp = false
            val appProcesses = mgr.runningAppProcesses
            if (appProcesses != null) {
                val additionalGlobalData = context.packageName
                for (appProcess in appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == additionalGlobalData) {
                        isActiveApp = true
                        break
                    }
                }
            }
            if (isActiveApp) {
                isActiveAppValues = "app-active"
            }
            // The payload holds every extra with a non-null value, converted to a string.
            val payload = PushPayload()

            for (key in extras.keySet()) {
                val value = extras.get(key)
                if (value != null) {
                    payload.addProperty(key, value.toString())
                }
            }

            val evt_ordinary = PushEvent(
                extras.getString("pnd", null), extras.getString("mID", null),
                leftBtn, isActiveAppValues, payload.toString()
            )

            analytics.logEvent(evt_ordinary)
        }

    }

    /**
     * Enables push notifications and subscribes the given token in the background.
     *
     * @param context application context
     * @param token push token to subscribe
     */
    @JvmStatic
    fun refreshSubscription(context: Context, token: String) {
        // Turns the push flag on right away, before the background request has even started.
        LoggerHolder.logger.info(NOTIFICATION_MARKER, "refreshSubscription called")

        setPushState(context, true)
        val fbPref = getLegacyPreferences(context)
        packageNameOverride = fbPref.getString(FB_PACKAGE_NAME_OVERRIDE, null)
        // The token is sent exactly as given, unlike unsubscribe, which adds the "FCM|" prefix
        // itself. The result of changeSubscription is discarded.
        CoroutineExecutors.defaultExecutor.execute { changeSubscription(token, RetryDialogCallback.SUBSCRIBE) }
    }

    /**
     * Disables push notifications and unsubscribes the stored token in the background.
     *
     * @param context application context
     */
    @JvmStatic
    fun unsubscribe(context: Context) {
        LoggerHolder.logger.info(NOTIFICATION_MARKER, "unsubscribe called")

        // The flag is turned off even when there is no stored token to unsubscribe.
        setPushState(context, false)
        val token = getFbToken(context) ?: return
        // Runs on the background executor, because changeSubscription makes a blocking network
        // call.
        CoroutineExecutors.defaultExecutor.execute { changeSubscription("FCM|$token", RetryDialogCallback.UNSUBSCRIBE) }
    }

    /**
     * Stores the request data and reports the token if the user can subscribe.
     *
     * @param context application context
     * @param forceSubscription if true, proceeds even if push is already enabled
     */
    @JvmStatic
    fun updateSubscription(context: Context, forceSubscription: Boolean) {
        LoggerHolder.logger.debug(NOTIFICATION_MARKER, "updateSubscription")

        // If subscribing is not possible yet, nothing is stored and the token is not reported.
        if (!canSubscribe(context)) {
            LoggerHolder.logger.debug(
                NOTIFICATION_MARKER,
                "\t\tUser cannot subscribe yet (store not set, fb error)"
            )
            return
        }
        // Unless forced, an already-enabled state skips the work.
        if (!forceSubscription && isPushEnabled(context)) {
            return
        }
        // Stores the device uid and the current packageNameOverride as request data before the
        // provider reports the token.
        val editor = getLegacyPreferences(context)
        editor
            .edit()
            .putString(FB_REQUEST_UID, environmentInfo.getUid())
            .putString(FB_REQUEST_PACKAGE, packageNameOverride)
            .apply()

        pushProvider!!.reportToken(context)
    }

    /**
     * Send token to our server and change subscription state accordingly.
     *
     * @param token push token
     * @param callback whether to subscribe or unsubscribe
     * @return true if change was successful
     */
    @JvmStatic
    fun changeSubscription(token: String, callback: RetryDialogCallback): Boolean {
        // Without a device uid, the method returns false before the subscribing flag is touched.
        val deviceUID = environmentInfo.getUid()
        if (deviceUID == null) {
            LoggerHolder.logger.debug(NOTIFICATION_MARKER, "changeSubscription without valid uid")
            return false
        }

        val cu = getServiceUrls()
        var baseUrl = cu?.messagingUrl

        // A null or empty messaging URL also returns false without taking the flag.
        if (baseUrl.isNullOrEmpty()) {
            return false
        }

        // Only one caller can switch the flag from false to true. A concurrent call gets false
        // right away and does not wait.
        if (!subscribing.compareAndSet(false, true)) {
            LoggerHolder.logger.trace(NOTIFICATION_MARKER, "already subscribing - changeSubscription")
            return false
        }

        // The code below rewrites the messaging URL so that it points to the host service
        // discovery currently uses, when the URL names a different known host.
        val currentSP = coreDependencies.serviceDiscovery.getBaseUrl()
        val allSP = getServiceUrls()
        // The hosts service discovery may use, copied into a mutable list so the extra host can be
        // appended.
        val availableSP = ArrayList(coreDependencies.serviceDiscovery.getAvailableServers(allSP))

        // add the extra host for non-release builds
        if (environmentInfo.getBuildType() != AppBuildType.RELEASE) {
            // Non-release builds also treat this extra host as a known server.
            availableSP.add("apps.example")
        }

        for (apTmp in availableSP) {
            if (baseUrl!!.contains(apTmp) || apTmp.contains(baseUrl!!)) {
                if (!apTmp.contains(currentSP) && !currentSP.contains(apTmp)) {
                    var apTmpTmp = apTmp
                    var currentSPTmp = currentSP

                    if (currentSP.startsWith("http"))
                        currentSPTmp = currentSP.substring(currentSP.indexOf("://") + 3)

                    if (apTmpTmp.startsWith("http"))
                        apTmpTmp = apTmpTmp.substring(apTmpTmp.indexOf("://") + 3)

                    LoggerHolder.logger.debug(NOTIFICATION_MARKER,"\t\ttmpUrl contain apTmpTmp")

                    baseUrl = baseUrl!!.replace(apTmpTmp, currentSPTmp)
                    break
                }
            }
        }

        // The common headers are appended as a query string. A Uri.Builder that holds only query
        // parameters builds "?k1=v1&k2=v2", which is added directly after the base URL.
        val urlBuilder = StringBuilder(baseUrl!!)
        val dp = SignatureType.PushNotification
        val uriBuilder = Uri.Builder()
        for (entry in coreDependencies.commonQueryParamsProvider.buildHeaders(dp, environmentInfo.getUid() ?: "null").entries) {
            uriBuilder.appendQueryParameter(entry.key, entry.value.toString())
        }
        urlBuilder.append(uriBuilder.build().toString())

        val tmpServiceLocator = ServiceLocator.instance
        val serviceClient = tmpServiceLocator.getNetworkClient().create(PushApi::class.java)
        var call: Call<ResponseBody>? = null
        // Subscribe posts the token in a SubscribeBody. Unsubscribe sends only the URL.
        if (callback == RetryDialogCallback.SUBSCRIBE) {
            call = serviceClient.subscribe(urlBuilder.toString(), SubscribeBody(token, null))
        } else if (callback == RetryDialogCallback.UNSUBSCRIBE) {
            call = serviceClient.unsubscribe(urlBuilder.toString())
        }

        var result: Response<ResponseBody>? = null
        var response: SubscribeResponse? = null
        try {
            // execute() blocks until the response arrives, so this method must not run on the main
            // thread.
            result = call!!.execute()
            try {
                result.body()?.use { body ->
                    response = ServiceLocator.instance.getJsonParser()
                        .fromJson(SubscribeResponse::class.java, body.string())
                }
            } catch (e: JsonCodec.CodecException) {
                // A body that cannot be parsed is rethrown as a RuntimeException, so it reaches
                // the caller instead of returning false. The finally block still clears the flag.
                throw RuntimeException(e)
            }
        } catch (e: IOException) {
            // A network failure leaves result null, which makes the method return false.
            LoggerHolder.logger.debug(NOTIFICATION_MARKER, "changeSubscription -- normal failure", e)
            result = null
        } finally {
            // Clears the flag in every outcome of the request, so later calls can run.
            subscribing.set(false)
        }
        // Success needs a completed call, result.code() equal to HTTP_OK and the parsed body's code
        // equal to HTTP_NO_CONTENT.
        return result != null && result.code() == HttpURLConnection.HTTP_OK && response != null && response!!.responseCode == HttpURLConnection.HTTP_NO_CONTENT
    }

    /**
     * Save the state of push notifications.
     *
     * @param context application context
     * @param state new state (enabled/disabled)
     */
    @JvmStatic
    fun setPushState(context: Context, state: Boolean) {
        LoggerHolder.logger.debug(NOTIFICATION_MARKER, "setPushState")

        // apply() writes asynchronously, so reading right after returns the new value from memory
        // before it reaches disk.
        val fbPref = getLegacyPreferences(context)
        fbPref.edit().putBoolean(FB_STATE, state).apply()
    }

    /**
     * Initializes the push handler if push is enabled.
     *
     * @param context application context
     */
    @JvmStatic
    fun notifyIfEnabled(context: Context) {
        LoggerHolder.logger.debug(NOTIFICATION_MARKER, "notifyIfEnabled")

        // When push is disabled, the provider is never initialized.
        if (!isPushEnabled(context)) {
            return
        }

        pushProvider!!.initialize(context)
    }

    /**
     * Records the event in shared preferences.
     *
     * @param context application context
     * @param eventName key for saving this action to shared preferences
     * @param additionalGlobalData value saved for the swamp event
     */
    @JvmStatic
    fun recordEvent(context: Context, eventName: String, additionalGlobalData: String?) {
        val storage = getLegacyPreferences(context)
        val editor = storage.edit()
        // Every event is stored as true under its own name.
        editor.putBoolean(eventName, true)
        if (eventName == PERSISTED_KEY_FOR_BRUSH_TIME) {
            editor.putLong(PERSISTED_KEY_FOR_BRUSH_TIME_STAMP, System.currentTimeMillis())
        } else if (eventName == "swamp") {
            editor.putString(eventName, additionalGlobalData)
        }
        editor.apply()
    }

}
