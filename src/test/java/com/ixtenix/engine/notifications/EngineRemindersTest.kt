package com.ixtenix.engine.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.engine.EngineMessenger
import com.ixtenix.felis.core.FelisInitProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.CoreModule
import notifications.NotificationManagerFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// J84: the engine asks the notifications binding for a reminder; it is stored and its alarm set,
// and clearing all reminders wipes it and cancels the alarm.
@RunWith(RobolectricTestRunner::class)
class EngineRemindersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val sent = ArrayList<String>()
    private val engine = object : EngineMessenger {
        override fun sendMessage(objectName: String, methodName: String, data: String) {
            sent.add("$methodName($data)")
        }
        override fun markPageReady() = Unit
        override fun markEngineReady() = Unit
    }

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun setReminderStoresItAndSetsItsAlarmAndClearWipesBoth() {
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        // The binding is made as the engine's activity is being created, before its onCreate.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).get()
        val binding: NotificationsBinding = NotificationManagerFactory(
            { activity }, { graph.getSharedPreferences() }, { engine }, { graph.getDataStore() },
            { graph.getPurchaseStore() }, { CoroutineScope(Dispatchers.Unconfined) },
        ).get()

        binding.setReminder("daily", "Come back", 10_000L, true, 20_000L)

        val prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        assertEquals("Come back", prefs.getString("reminderText0", null))
        assertEquals(10_500L, prefs.getLong("reminderTs0", 0L))
        assertEquals(1, prefs.getInt("reminderId", 0))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertEquals(10_500L, alarms.nextScheduledAlarm!!.triggerAtTime)

        binding.clearAllReminders()

        assertEquals(null, prefs.getString("reminderText0", null))
        assertEquals(0, prefs.getInt("reminderId", 0))
        assertEquals(null, alarms.nextScheduledAlarm)
    }

    // Once the engine has asked to subscribe, the next start tells the engine the subscription
    // state (not subscribed: no push provider is in the build).
    @Test
    fun afterSubscribingTheNextStartSendsTheSubscriptionState() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        startBinding().first.startSubscribingToPushNotifications(false)
        assertEquals(listOf("_NativeDialogCancelled()"), sent)

        sent.clear()
        startBinding().second.create()
        assertEquals(listOf("_SetSubscribedToPushNotifications(false)"), sent)
    }

    private fun startBinding(): Pair<NotificationsBinding, ActivityController<FragmentActivity>> {
        val graph = AppComponent.get()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val binding = NotificationManagerFactory(
            { controller.get() }, { graph.getSharedPreferences() }, { engine }, { graph.getDataStore() },
            { graph.getPurchaseStore() }, { CoroutineScope(Dispatchers.Unconfined) },
        ).get()
        return binding to controller
    }
}
