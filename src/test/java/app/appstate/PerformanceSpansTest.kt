package app.appstate

import advertising.info.DeviceInfoProvider
import advertising.info.EnvironmentInfo
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.factory.Analytics
import app.net.MoshiJsonCodec
import app.remoteconfig.ConfigImpl
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.info.AppBuildType
import com.squareup.moshi.Moshi
import configmodel.ConfigState
import configmodel.RefreshReason
import configmodel.RemoteConfigData
import configmodel.ReportingSettings
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent

@RunWith(RobolectricTestRunner::class)
class PerformanceSpansTest {
    private val events = mutableListOf<LogEvent>()

    private fun tracker(groups: List<String>?): PerformanceTrackerImpl {
        val state = MutableLiveData<ConfigState>(ConfigState.Loaded)
        val repository = object : RemoteConfigRepository {
            override suspend fun getRemoteConfig() = RemoteConfigData(analytics = ReportingSettings(groups))
            override suspend fun getRawConfig() = "{}"
            override fun refresh(reason: RefreshReason?) = Unit
            override fun getConfigState(): LiveData<ConfigState> = state
            override fun initialize() = Unit
        }
        val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfoProvider::class.java)) { _, m, _ ->
            mapOf("getManufacturer" to "Acme", "getModel" to "One", "getLocale" to "Android 15")[m.name]
        } as DeviceInfoProvider
        val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, m, _ ->
            mapOf("getDeviceInfo" to device, "getBuildType" to AppBuildType.RELEASE, "getAppStoreGroup" to "42", "isFirstLaunch" to true)[m.name]
        } as EnvironmentInfo
        val analytics = object : Analytics {
            override fun logEvent(event: LogEvent) { events += event }
        }
        return PerformanceTrackerImpl(
            analytics, ConfigImpl(repository, CoroutineScope(Dispatchers.Main)), environment,
            MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })), CoroutineScope(Dispatchers.Main),
        )
    }

    // The app's loading span is timed from start to stop and reported with the device facts.
    @Test
    fun appLoadingIsReportedOnceTheConfigIsLoaded() {
        val tracker = tracker(null)
        tracker.startTracking()
        assertTrue(tracker.isTracking())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        tracker.stopTracking()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("native-loading-time"), events.map { it.eventId })
        assertEquals("AppLoading", events[0].p1)
        assertEquals("{\"a\":350.0,\"iFl\":true,\"oV\":\"Android 15\",\"bN\":\"42\",\"bT\":\"Release\",\"dM\":\"Acme One\"}", events[0].data)
    }

    // A config that lists its enabled groups without "performance" turns the reports off.
    @Test
    fun reportsStayOffWithoutThePerformanceGroup() {
        val tracker = tracker(listOf("ads"))
        tracker.getOrCompute("Load") { 1 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<LogEvent>(), events)
    }
}
