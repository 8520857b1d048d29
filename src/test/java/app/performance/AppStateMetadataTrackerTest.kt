/*
 * Checks that app states and their durations reach the error-report metadata. A
 * ServiceLoader-found provider records each single-key metadata write on the "O7" tab into one
 * shared map, and the tests read that map after driving the state. The first test runs the app
 * start, then switches state through the alert manager from the service locator. The second test
 * builds the tracker directly and sends it ad and lifecycle events. Both tests move the
 * Robolectric clock instead of sleeping, so the rounded durations are exact.
 */
package app.performance

import app.ads.EnvironmentInfo
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.AppComponent
import app.appstate.AdEvents2.AdEventType
import compliance.ComplianceTrackerImplFactory
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.errorreporting.ErrorReportingInitProvider
import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import reporting.ErrorType

/** Found through ServiceLoader (src/test/resources/META-INF/services); keeps the "O7" metadata. */
class MetadataRecordingProvider : ErrorReportingProvider {
    override fun load(arg: Context) {}
    override fun reportNonFatalError(e: Throwable) {}
    override fun reportBreadcrumb(breadcrumb: String) {}
    override fun reportBreadcrumbWithMetadata(message: String, metadata: Map<String, Any>, type: ErrorType) {}
    override fun addMetadataMap(tab: String, data: Map<String, Any>) {}
    /**
     * Only single-key writes on the "O7" tab are kept; writes through addMetadataMap and writes to
     * any other tab are dropped.
     */
    override fun addMetadata(tab: String, key: String, value: Any) {
        if (tab == "O7") metadata[key] = value
    }
    override fun sendLogs(error: Throwable?, willDisplayWarning: Boolean, context: FragmentActivity) {}
    override fun setErrorReportingSettings(errorReportingSettings: ErrorReportingProvider.ErrorReportingSettings) {}
    override fun getErrorReportingSettings(): ErrorReportingProvider.ErrorReportingSettings? = null
    override fun isLastRunCrashed(): Boolean? = null

    companion object {
        /**
         * The map lives in the companion, so the instance ServiceLoader creates and the test read
         * the same map; it outlives each test, which is why it is cleared before every test.
         */
        val metadata = mutableMapOf<String, Any>()
    }
}

@RunWith(RobolectricTestRunner::class)
class AppStateMetadataTrackerTest {
    /**
     * With Unconfined, the coroutines the tracker launches on this scope start at once on the
     * calling thread; the Job lets the cancel after each test stop them.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Unconfined)
    private val metadata = MetadataRecordingProvider.metadata

    /** The tracker reads no environment value outside the loading state. */
    private val environmentInfo = Proxy.newProxyInstance(
        EnvironmentInfo::class.java.classLoader, arrayOf(EnvironmentInfo::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as EnvironmentInfo

    @Before
    fun startErrorReporting() {
        // Reporting is set up before the map is cleared, so entries written during set-up or by an
        // earlier test are dropped.
        Robolectric.setupContentProvider(ErrorReportingInitProvider::class.java)
        metadata.clear()
    }

    @After
    fun stopDurationUpdates() {
        scope.cancel()
        // This resets the app graph, so the next test's start builds a fresh one.
        AppComponent.instance = null
    }

    // The start reports the app as loading; when the engine's activity reports it started,
    // through the hub the start sets, the loading state and its duration go to the error reports.
    @Test
    fun appStatesAndTheirDurationsGoToErrorReportMetadata() {
        // The start reports AppLoading at a duration of 0s before this call returns; isFirstLaunch
        // arrives later, so it is polled every 20 ms for up to 5 s.
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        assertEquals("AppLoading", metadata["currentAppState"])
        assertEquals("0s", metadata["currentAppStateDuration"])
        val deadline = System.currentTimeMillis() + 5_000
        while (metadata["isFirstLaunch"] == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(true, metadata["isFirstLaunch"])

        // 7.6 s rounds to 8 s
        ShadowSystemClock.advanceBy(Duration.ofMillis(7600))
        // Switching to APP_STARTED closes AppLoading: it becomes the previous state, with the 7.6
        // s since the start reported as "8s".
        app.component.ServiceLocator.get<app.component.FelisComponent>().alertManager.get().setCurrentState(AdEventType.APP_STARTED)
        assertEquals("AppLoading", metadata["previousAppState"])
        assertEquals("8s", metadata["previousAppStateDuration"])
        assertEquals("AppStarted", metadata["currentAppState"])
    }

    // The graph's tracker (as its factory builds it): a pause while a full-screen ad shows is its
    // own state; a start during the ad, and the same state again, are no new state.
    @Test
    fun aPauseDuringAFullScreenAdIsReportedUnderTheAd() {
        // The proxy throws on any call, so this test fails if the tracker reads the environment
        // here.
        val tracker = ComplianceTrackerImplFactory({ environmentInfo }, { scope }).get()
        tracker.setCurrentState(AdEventType.APP_STARTED)
        tracker.setCurrentState(AdEventType.INTERSTITIAL_SHOW)
        tracker.setCurrentState(AdEventType.APP_STARTED)
        // None of the three calls writes a previous state: neither the ad show nor the repeated
        // start counts as a new state.
        assertEquals(null, metadata["previousAppState"])

        // A pause while the interstitial shows gets its own combined state name.
        tracker.setCurrentState(AdEventType.APP_PAUSED)
        assertEquals("AppPausedInterstitialShow", metadata["currentAppState"])

        // Closing the ad does not end the combined state: the clock is not advanced between the
        // pause and this close, so the 7.4 s below all counts toward AppPausedInterstitialShow,
        // shown as "7s". The next pause, with no ad showing, is a plain AppPaused.
        tracker.setCurrentState(AdEventType.INTERSTITIAL_CLOSED)
        // 7.4 s rounds to 7 s
        ShadowSystemClock.advanceBy(Duration.ofMillis(7400))
        tracker.setCurrentState(AdEventType.APP_PAUSED)
        assertEquals("AppPausedInterstitialShow", metadata["previousAppState"])
        assertEquals("7s", metadata["previousAppStateDuration"])
        assertEquals("AppPaused", metadata["currentAppState"])
    }
}
