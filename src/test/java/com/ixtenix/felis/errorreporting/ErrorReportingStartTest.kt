/*
 * A test reporter, found by the platform ServiceLoader, records load and breadcrumb calls in
 * static companion state and ignores every other call. The test creates ErrorReportingInitProvider
 * and checks that FelisErrorReporting loads the reporter and forwards breadcrumbs in the expected
 * text form.
 */
package com.ixtenix.felis.errorreporting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import reporting.ErrorType

/** Found through ServiceLoader (src/test/resources/META-INF/services), as a real reporter is. */
class RecordingErrorReportingProvider : ErrorReportingProvider {
    override fun load(arg: Context) { loaded = true }
    override fun reportNonFatalError(e: Throwable) {}
    override fun reportBreadcrumb(breadcrumb: String) { breadcrumbs.add(breadcrumb) }
    /**
     * Formats as type, message and the map's toString, e.g. Log _OnX {Data=1}.
     */
    override fun reportBreadcrumbWithMetadata(message: String, metadata: Map<String, Any>, type: ErrorType) {
        breadcrumbs.add("$type $message $metadata")
    }
    override fun addMetadataMap(tab: String, data: Map<String, Any>) {}
    override fun addMetadata(tab: String, key: String, value: Any) {}
    override fun sendLogs(error: Throwable?, willDisplayWarning: Boolean, context: FragmentActivity) {}
    override fun setErrorReportingSettings(errorReportingSettings: ErrorReportingProvider.ErrorReportingSettings) {}
    override fun getErrorReportingSettings(): ErrorReportingProvider.ErrorReportingSettings? = null
    /**
     * The test expects FelisErrorReporting to read this null as not crashed.
     */
    override fun isLastRunCrashed(): Boolean? = null

    /**
     * Static, so the test can read what was recorded by the instance ServiceLoader created, which
     * it cannot reach otherwise.
     */
    companion object {
        var loaded = false
        val breadcrumbs = mutableListOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
class ErrorReportingStartTest {
    @Test
    fun initProviderLoadsTheReportersAndBreadcrumbsReachThem() {
        // The host creates the manifest's providers at process start.
        Robolectric.setupContentProvider(ErrorReportingInitProvider::class.java)
        assertTrue(RecordingErrorReportingProvider.loaded)
        // Drops any breadcrumbs written while loading, so the assertion below sees only these two
        // calls.
        RecordingErrorReportingProvider.breadcrumbs.clear()

        FelisErrorReporting.reportBreadcrumb("net", "timeout")
        FelisErrorReporting.reportBreadcrumbWithMetadata("_OnX", mapOf("Data" to "1"), ErrorType.Log)

        assertEquals(listOf("[net] timeout", "Log _OnX {Data=1}"), RecordingErrorReportingProvider.breadcrumbs)
        // A reporter that cannot tell counts as not crashed.
        assertFalse(FelisErrorReporting.isLastRunCrashed())
    }
}
