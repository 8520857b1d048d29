/*
 * Wires a real UpdateStateController to one ComplianceWebAppUpdater whose fetch always returns an
 * in-memory zip, with a store whose module config names a single gdpr collector at 3.0.0. Only the
 * store's getModuleConfig and getTag are usable; its other methods throw, so the run must not
 * touch them. The controller runs on Dispatchers.Default, so the test polls a completion counter
 * while idling the main looper, then checks the unpacked file and the two tracked events.
 */
package compliance.state

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.EnvironmentInfo
import app.compliance.data.SubjectContext
import app.compliance.factory.ComplianceWebAppUpdater
import app.compliance.update.UpdateEvent
import app.data.ComplianceStore
import app.data.MoshiJsonSerializer
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import engine.Analytics
import events.UpdateDurationEvent
import events.UpdateStateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NetworkMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.lang.reflect.Proxy
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// The compliance service's state update (ComplianceImpl.updateState → UpdateStateController):
// the steps that need work run, the run is reported with one update id, the listener hears of the
// end, and a request while a run is going, or with nothing to do, starts nothing.
@RunWith(RobolectricTestRunner::class)
class ComplianceStateUpdateTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = SharedPreferencesDataProvider(context)
    private val tracked = mutableListOf<LogEvent>()
    /**
     * Incremented by the listener's onUpdateComplete; awaitCompletions polls it from the test
     * thread.
     */
    private var completed = 0
    /**
     * A zip with one entry, index.html, whose content carries 3.0.0, the same version the store's
     * collector names.
     */
    private val bundle = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("index.html")); zip.write("<html>3.0.0</html>".toByteArray()); zip.closeEntry()
        }
    }.toByteArray()

    /**
     * report drops UpdateEvents; only logEvent output is checked, through tracked.
     */
    private val analytics = object : Analytics {
        override fun report(event: UpdateEvent) {}
        override fun logEvent(event: LogEvent) { tracked += event }
    }
    private val store = object : ComplianceStore {
        // The URL is never contacted: the networking object ignores it and returns the bundle.
        override fun getModuleConfig() = ComplianceModuleConfig(listOf(SubjectPreferenceCollector("gdpr", "3.0.0", "https://cdn.invalid/3.0.0.zip")))
        override fun getTag() = "module-tag"
        override suspend fun saveModuleConfig(moduleConfig: ComplianceModuleConfig) = error("not stored here")
        override fun getPayload() = error("not stored here")
        override suspend fun savePayload(payload: PreferenceCollectorPayload) = error("not stored here")
        override suspend fun saveVendorList(vendorList: GlobalVendorList) = error("not stored here")
        override fun getVendorList() = error("not stored here")
        override fun getNonIabVendors() = error("not stored here")
    }
    /**
     * The environment proxy answers every method with the files directory path, and the bundle is
     * unpacked there under o7compliance.
     */
    private val webAppUpdater = ComplianceWebAppUpdater(
        analytics,
        MoshiJsonSerializer(DoubleCheck.lazy { Moshi.Builder().build() }),
        object : NetworkingService {
            // Every fetch, whatever its method, URL or headers, gets a new stream over the same
            // zip bytes, so each fetch reads the full bundle.
            override suspend fun fetch(method: NetworkMethod, url: String, body: String?, headers: Map<String, String>, params: Map<String, String>, charset: String?): InputStream =
                bundle.inputStream()
        },
        preferences,
        store,
        Proxy.newProxyInstance(EnvironmentInfo::class.java.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, _, _ -> context.filesDir.path } as EnvironmentInfo,
    )
    /**
     * Shares the updater's preferences, store and analytics, and has that updater as its only
     * step.
     */
    private val controller = UpdateStateController(
        CoroutineScope(Dispatchers.Default),
        object : UpdateStateListener { override fun onUpdateComplete() { completed++ } },
        preferences,
        store,
        analytics,
        setOf(webAppUpdater)
    )

    /**
     * Polls for up to 10 s, idling the main looper between checks so posts from the run are
     * processed. The final assert fails if the count was not reached, and also if it was passed.
     */
    private fun awaitCompletions(count: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (completed < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(count, completed)
    }

    @Test
    fun neededStepsRunOnceAndTheRunIsReportedUnderOneId() {
        val subject = SubjectContext("SI")
        // True here because the bundle is not yet present, so work is needed; the run itself
        // continues in the background.
        assertTrue(runBlocking { controller.updateState(subject) })
        assertTrue("a request during a run is covered by it", runBlocking { controller.updateState(subject) })
        // Exactly one completion: the second request joined the first run instead of starting its
        // own.
        awaitCompletions(1)

        // The zip's single entry was unpacked to o7compliance/index.html under the files
        // directory.
        assertEquals("<html>3.0.0</html>", File(context.filesDir, "o7compliance/index.html").readText())
        // Destructuring needs at least two events; the size check below rules out more than two.
        val (started, finished) = tracked
        assertTrue(started is UpdateStateEvent && finished is UpdateDurationEvent)
        // The start and duration events share p3, p4 and p5, which ties both to the same run.
        assertEquals(listOf(started.p3, started.p4, started.p5), listOf(finished.p3, finished.p4, finished.p5))
        // p3 is the session id from preferences and p5 is the store's tag.
        assertEquals(preferences.getSessionId() to "module-tag", started.p3 to started.p5)
        assertEquals(2, tracked.size)

        // The bundle is now current: nothing is needed, so nothing starts and false tells the caller.
        assertFalse(runBlocking { controller.updateState(subject) })
        // Still two events: the call that had nothing to do reported nothing.
        assertEquals(2, tracked.size)
    }
}
