package app.appstate

import advertising.info.DeviceInfoProvider
import advertising.info.EnvironmentInfo
import androidx.lifecycle.MutableLiveData
import app.factory.Analytics
import app.net.MoshiJsonCodec
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import com.squareup.moshi.Moshi
import configmodel.ConfigState
import configmodel.ReportingSettings
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import sdk.common.base.core.analytics.event.LogEvent

@RunWith(RobolectricTestRunner::class)
class PerformanceSpansTest {
    private val scope = CoroutineScope(Job() + Dispatchers.Unconfined)
    private val configState = MutableLiveData<ConfigState>(ConfigState.Loading)
    private var reporting = ReportingSettings()
    private val sent = mutableListOf<LogEvent>()
    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) { sent.add(event) }
    }

    /** The config members the tracker reads; a suspend getter answers at once. */
    private val config = Proxy.newProxyInstance(Config::class.java.classLoader, arrayOf(Config::class.java)) { _, method, _ ->
        when (method.name) {
            "getConfigState" -> configState
            "getReportingSettings" -> reporting
            else -> throw UnsupportedOperationException(method.name)
        }
    } as Config

    private val deviceInfo = Proxy.newProxyInstance(DeviceInfoProvider::class.java.classLoader, arrayOf(DeviceInfoProvider::class.java)) { _, method, _ ->
        mapOf("getLocale" to "en_US", "getManufacturer" to "Acme", "getModel" to "Phone")[method.name]
            ?: throw UnsupportedOperationException(method.name)
    } as DeviceInfoProvider

    private val environmentInfo = Proxy.newProxyInstance(EnvironmentInfo::class.java.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
        when (method.name) {
            "getDeviceInfo" -> deviceInfo
            "isFirstLaunch" -> true
            "getAppStoreGroup" -> "google"
            "getBuildType" -> AppBuildType.RELEASE
            else -> throw UnsupportedOperationException(method.name)
        }
    } as EnvironmentInfo

    private fun tracker() = PerformanceTrackerImpl(
        analytics, config, environmentInfo, MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })), scope
    )

    @After
    fun stop() = scope.cancel()

    @Test
    fun spansAreReportedOnceTheConfigIsLoaded() {
        val tracker = tracker()
        assertEquals(42, tracker.getOrCompute("ReadSave") { 42 })
        tracker.startTracking()
        assertTrue(tracker.isTracking())
        tracker.stopTracking()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<LogEvent>(), sent)

        configState.value = ConfigState.Loaded
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("ReadSave", "AppLoading"), sent.map { it.p1 })
        val event = sent.first()
        assertEquals("performance" to "native-loading-time", event.groupId to event.eventId)
        assertTrue(event.data!!, event.data!!.contains("\"bT\":\"Release\"") && event.data!!.contains("\"dM\":\"Acme Phone\""))
    }

    @Test
    fun aGroupListWithoutPerformanceStopsTheReportsAndASpanCannotStartTwice() {
        reporting = ReportingSettings(enabledGroups = listOf("game"))
        configState.value = ConfigState.Loaded
        val tracker = tracker()
        tracker.startTracking()
        val second = runCatching { tracker.startTracking() }.exceptionOrNull()
        assertTrue(second is IllegalStateException)
        tracker.stopTracking()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<LogEvent>(), sent)
    }
}
