package app.component

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import app.net.MoshiJsonCodec
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.core.notifications.local.LocalNotificationReceiver
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import engine.Analytics
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lifecycle.AppLifecycleImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent

// J1: the second hub, as AppComponent.instance's setter sets it, hands on the app graph's services;
// the local notification job (J85) reads it. app/AppComponent.kt is not in the build yet, so the graph
// here answers the first hub's getters the job reaches.
@RunWith(RobolectricTestRunner::class)
class ServiceHubTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val events = mutableListOf<LogEvent>()
    private val graph = object : app.ServiceLocator() {
        private val preferences = app.getSharedPreferences("graph", Context.MODE_PRIVATE)
        private val json = MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() }))
        private val analytics = object : Analytics {
            override fun logEvent(event: LogEvent) { events += event }
        }
        override fun getSharedPreferences() = preferences
        override fun getJsonParser() = json
        override fun getDataStore() = analytics
        override fun getConfig() = TODO()
        override fun getCommonQueryParams() = TODO()
        override fun getConnectivityObserver() = TODO()
        override fun getEnvironmentInfo() = TODO()
        override fun getEnvironmentInfo2() = TODO()
        override fun getPerformanceTracker() = TODO()
        override fun getSession() = TODO()
        override fun getPurchaseStore() = TODO()
        override fun getComputeDispatcher() = TODO()
        override fun getIoDispatcher() = TODO()
        override fun getMainDispatcher() = TODO()
        override fun getDefaultDispatcher() = TODO()
        override fun getAppScope() = TODO()
        override fun getIoScope() = TODO()
        override fun getNetworkClient() = TODO()
        override fun getCompliance() = TODO()
    }

    @Test
    fun storedNotificationIsPostedThroughTheHub() {
        val lifecycle = AppLifecycleImpl(app)
        ServiceLocator.instance = ServiceLocatorImpl(app, graph, Provider { Dispatchers.Unconfined }, Provider { Dispatchers.Unconfined }, Provider { lifecycle }, Provider { TODO() }, Provider { TODO() }, Provider { TODO() }, Provider { TODO() })
        runBlocking {
            ServiceLocator.instance.remoteConfig.saveLocalNotifications(arrayListOf(NotificationData(altId = "comeback", text = "Tom misses you", title = "Tom")))
        }
        // The hub's notification store is the graph's preferences.
        assertEquals(1, graph.getSharedPreferences().getInt("notification.count", 0))

        LocalNotificationReceiver().onReceive(app, Intent().putExtra("id", 0))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Tom", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("reminder", notification.channelId)
        assertEquals(listOf("comeback"), events.map { it.data })
    }
}
