package com.ixtenix.felis

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.Application
import android.content.Context
import android.os.Looper
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ixtenix.felis.permissions.PermissionDialogFragment
import com.ixtenix.talkingtomtimerush.R
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.callbacks2.ComplianceImpl
import backend.LoopbackBackend
import callbacks.NotificationHelper
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.cacheConfig
import com.ixtenix.felis.pushnotifications.PushNotificationsHolder
import com.unity3d.player.UnityPlayer
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// The bindings as the engine runs them: the host starts FelisInitProvider and MainActivity, the
// engine calls MainActivity and the bindings it returns, and what the engine hears is read from
// its stand-in (UnityPlayer.sentMessages).
@RunWith(RobolectricTestRunner::class)
class EngineBindingsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()
    private lateinit var started: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        newProcess()
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        // The app backend and the config host are this machine.
        val base = "http://127.0.0.1:${backend.port}"
        graph.getSharedPreferences().edit().putString("ServiceDiscovery.appBaseUrl", base).commit()
        graph.cacheConfig(app, "{\"revision\":1,\"serviceDiscovery\":{\"configUrl\":\"$base\"}}")
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = started.get()
        // The engine's player is up and takes messages from here on.
        activity.readyToReceiveMessages()
        waitFor { UnityPlayer.sentMessages.isNotEmpty() }
        UnityPlayer.sentMessages.clear()
    }

    @After
    fun stop() {
        backend.stop()
        AppComponent.instance = null
        PushNotificationsHolder.pushNotifications = null
        // A push registration of the start still in flight would leave its flag set for this
        // JVM's later tests.
        NotificationHelper.subscribing.set(false)
        UnityPlayer.sentMessages.clear()
    }

    // When the compliance service finishes an update of the user's preferences, the engine
    // hears that they were collected.
    @Test
    fun engineHearsOfCollectedCompliancePreferences() {
        activity.getComplianceManagerWrapper()
        (AppComponent.get().getCompliance() as ComplianceImpl).onUpdateComplete()

        // Other messages of the start may still come in; this job's is the one asked for.
        val heard = { engineHeard(0).filter { it.contains("Compliance") } }
        waitFor { heard().isNotEmpty() }
        assertEquals(listOf("NativeInterface._OnUserCompliancePreferencesCollected()"), heard())
    }

    // The engine's reminders are stored and each gets its own alarm, which posts that
    // reminder when it goes off; clearing all reminders wipes both.
    @Test
    fun engineRemindersAreStoredAndScheduledAndClearWipesThem() {
        val prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        activity.setReminder("lunch", "Lunch time", 10_000L, true, 0L)
        waitFor { prefs.getInt("reminderId", 0) == 1 }
        activity.setReminder("night", "Good night", 20_000L, true, 0L)
        waitFor { prefs.getInt("reminderId", 0) == 2 }
        assertEquals("Good night", prefs.getString("reminderText1", null))
        assertEquals(listOf(10_500L, 20_500L), alarms.scheduledAlarms.map { it.triggerAtTime }.sorted())
        // The first alarm goes off: the receiver the manifest names posts its reminder.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        alarms.scheduledAlarms.minBy { it.triggerAtTime }.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("Lunch time", posted.single().extras.getString(NotificationCompat.EXTRA_TEXT))

        activity.clearAllReminders()
        waitFor { prefs.getInt("reminderId", 0) == 0 && alarms.scheduledAlarms.isEmpty() }
        assertEquals(0, alarms.scheduledAlarms.size)
        assertNull(prefs.getString("reminderText0", null))
    }

    // A reminder the engine sets with a title is stored with that title for its notification.
    @Test
    fun engineReminderWithATitleKeepsIt() {
        val prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)

        activity.setReminderWithTitle("daily", "Tom", "Come back", 10_000L, true, 0L)
        waitFor { prefs.getInt("reminderId", 0) == 1 }
        assertEquals("Tom", prefs.getString("reminderTitle0", null))
    }

    // The engine asks its permissions binding (bound to MainActivity at the start) for a
    // permission the user already gave; the answer (GRANTED) comes back without a dialog.
    @Test
    fun enginePermissionRequestIsAnswered() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        activity.getPermissions().requestPermission("NOTIFICATIONS", true, true, true)
        shadowOf(Looper.getMainLooper()).idle()

        // Start-up messages (display obstructions, gallery state) may still arrive alongside.
        val answers = { engineHeard(0).filter { it.contains("_OnPermissionRequestResult") } }
        waitFor { answers().isNotEmpty() }
        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"NOTIFICATIONS\":0})"), answers())
    }

    // The engine asks for the camera, which the user hasn't given: the explanation dialog
    // shows the camera's text and icon; once the user has denied the system prompt for good, the
    // fix-it dialog shows, and its cancel tells the engine the camera can't be asked for.
    @Test
    fun deniedCameraShowsTheExplanationThenTheFixItDialog() {
        activity.getPermissions().requestPermission("CAMERA", true, true, true)
        val explanation = permissionDialog()
        assertEquals(app.getString(R.string.fls_permission_camera_explanation), explanation.findViewById<TextView>(R.id.tv_text)!!.text.toString())
        assertEquals(View.VISIBLE, explanation.findViewById<ImageView>(R.id.img_icon)!!.visibility)
        explanation.findViewById<Button>(R.id.btn_positive)!!.performClick()
        idleUntil { shadowOf(activity).lastRequestedPermission != null }
        val prompt = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        val fixIt = permissionDialog()
        assertEquals(app.getString(R.string.fls_permission_camera_fix_it), fixIt.findViewById<TextView>(R.id.tv_text)!!.text.toString())
        fixIt.findViewById<Button>(R.id.btn_cancel)!!.performClick()
        val answers = { engineHeard(0).filter { it.contains("_OnPermissionRequestResult") } }
        idleUntil { answers().isNotEmpty() }
        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"CAMERA\":2})"), answers())
    }

    // Settings in the fix-it dialog opens the app's details settings; the user gives the
    // camera there, and back in the app the engine hears the camera's state.
    @Test
    fun fixItSettingsOpensTheAppsSettingsAndTheEngineHearsTheStateOnReturn() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        activity.getPermissions().requestPermission("CAMERA", true, true, true)
        permissionDialog().findViewById<Button>(R.id.btn_positive)!!.performClick()
        idleUntil { shadowOf(activity).lastRequestedPermission != null }
        val prompt = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        permissionDialog().findViewById<Button>(R.id.btn_positive)!!.performClick()
        var settings: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { settings = it } != null }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings?.action)
        assertEquals("package:${app.packageName}", settings?.dataString)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        started.pause().resume()
        val answers = { engineHeard(0).filter { it.contains("_OnPermissionRequestResult") } }
        idleUntil { answers().isNotEmpty() }
        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"CAMERA\":0})"), answers())
    }

    /** The permission dialog the navigation shows next (the one before it closed). */
    private fun permissionDialog(): Dialog {
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        val shown = { host.childFragmentManager.fragments.filterIsInstance<PermissionDialogFragment>().singleOrNull()?.dialog?.takeIf { it.isShowing && it !== lastDialog } }
        idleUntil { shown() != null }
        return shown()!!.also { lastDialog = it }
    }

    private var lastDialog: Dialog? = null

    /** The messages the engine got, once [count] have arrived (delivery runs off the main thread). */
    private fun engineHeard(count: Int): List<String> {
        waitFor { UnityPlayer.sentMessages.size >= count }
        return UnityPlayer.sentMessages.map { "${it.gameObject}.${it.method}(${it.message})" }
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(10)
    }
}
