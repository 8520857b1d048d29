/*
 * Builds the compliance host by hand from an analytics sink that records events, a ConfigImpl over
 * an in-memory config repository, and proxy-made device and environment info, then wraps it in
 * ComplianceProvider and checks what reaches the sink. The test drives the config's state LiveData
 * and the main looper itself, so a report can only appear after `state.value` changes and the
 * looper is idled. The repository reads the `data` field on each call, so reassigning `data`
 * before a second set-up changes the reporting groups that set-up sees.
 */
package compliance

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.ads.DeviceInfo2
import app.ads.EnvironmentInfo
import app.factory.Analytics
import app.ServiceLocator
import app.callbacks2.ComplianceHub
import app.injection.ComplianceProvider
import app.injection.JsonParserProvider
import app.remoteconfig.ConfigImpl
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.info.AppBuildType
import configmodel.ConfigState
import configmodel.RefreshReason
import configmodel.RemoteConfigData
import configmodel.ReportingSettings
import json.JsonParserImplFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import sdk.common.base.core.analytics.event.LogEvent
import java.lang.reflect.Proxy

/**
 * The graph's compliance binding: ComplianceProvider times the set-up of the compliance service on
 * the compliance host (PerformanceTrackerImpl), whose report goes out once the config is loaded,
 * unless the config's reporting groups leave "performance" out.
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceHostTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Collects, in order, every LogEvent the host's analytics receives; the assertions treat this
     * list as the test's only output.
     */
    private val events = mutableListOf<LogEvent>()
    /**
     * Stays without a value until the test sets one; the repository hands out this same LiveData,
     * so setting ConfigState.Loaded is how the test tells the config it has loaded.
     */
    private val state = MutableLiveData<ConfigState>()
    /**
     * Read on each getRemoteConfig call, so a new value applies to later set-ups. The default
     * RemoteConfigData is in force for the first set-up, where the performance report goes out.
     */
    private var data = RemoteConfigData()

    /**
     * Work that ConfigImpl launches in this main-dispatcher scope only runs when the test idles
     * the main looper.
     */
    private val config = ConfigImpl(object : RemoteConfigRepository {
        override suspend fun getRemoteConfig() = data
        override suspend fun getRawConfig() = "{}"
        override fun refresh(reason: RefreshReason?) = Unit
        override fun getConfigState(): LiveData<ConfigState> = state
        override fun initialize() = Unit
    }, CoroutineScope(Dispatchers.Main))

    /**
     * Builds a dynamic proxy of interface T whose methods all return answer(method name) and
     * ignore their arguments; a name the lambda does not map gives null.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    /**
     * These values come back in the report below: the OS version as oV, and manufacturer and model
     * joined by a space as dM.
     */
    private val device = answering<DeviceInfo2> { mapOf("getOsVersion" to "15", "getManufacturer" to "Acme", "getModel" to "Phone")[it] }
    /**
     * Consent given, version 1.0 and the DEBUG build type appear in the report as iFl true, bN 1.0
     * and bT Development.
     */
    private val environment = answering<EnvironmentInfo> {
        mapOf("getDeviceInfo" to device, "isConsentGiven" to true, "getAppVersion" to "1.0", "getBuildType" to AppBuildType.DEBUG)[it]
    }

    /**
     * Each call installs a fresh ComplianceHub as ServiceLocator.instance, then builds the host
     * and the Compliance service. Two calls in one test give two set-ups that share the same
     * events list and the same config.
     */
    private fun setUpCompliance(): Compliance {
        ServiceLocator.instance = ComplianceHub(context)
        val host = ComplianceHostImplFactory(
            { object : Analytics { override fun logEvent(event: LogEvent) { events += event } } },
            { config }, { environment },
            JsonParserImplFactory(JsonParserProvider.SingletonHolder.instance),
            { CoroutineScope(Dispatchers.Main) },
        ).get()
        return ComplianceProvider({ context }, { host }).get()
    }

    @Test
    fun setUpTimeIsReportedOnceTheConfigIsLoadedUnlessPerformanceIsOff() {
        // The service is ready straight after set-up, yet idling sends nothing while the config
        // state is unset: the report waits for Loaded.
        assertTrue(setUpCompliance().isReady())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<LogEvent>(), events)

        // Setting Loaded on the shared LiveData releases the pending report, which arrives on the
        // next idle.
        state.value = ConfigState.Loaded
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails on zero or several events, so this line also checks that the report is
        // sent exactly once.
        val report = events.single()
        assertEquals("native-loading-time", report.eventId)
        assertEquals("ProvideCompliance", report.p1)
        // The payload is matched as a substring in this exact key order; the failure message
        // prints the whole payload.
        assertTrue(report.data!!, report.data!!.contains("\"iFl\":true,\"oV\":\"15\",\"bN\":\"1.0\",\"bT\":\"Development\",\"dM\":\"Acme Phone\""))

        events.clear()
        // Reporting groups that name only sessions leave performance out. The state is still
        // Loaded from above, so any allowed report would go out on the next idle; the empty list
        // shows the report is suppressed.
        data = RemoteConfigData(analytics = ReportingSettings(listOf("sessions")))
        setUpCompliance()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<LogEvent>(), events)
    }
}
