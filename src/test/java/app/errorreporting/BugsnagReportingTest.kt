package app.errorreporting

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.BreadcrumbType
import com.ixtenix.felis.errorreporting.ErrorReportingInitProvider
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import reporting.ErrorType

@RunWith(RobolectricTestRunner::class)
class BugsnagReportingTest {
    @Test
    fun errorsAndBreadcrumbsReachBugsnagWithTheAppMetadata() {
        // The host creates the manifest's providers at process start; the Bugsnag reporter is
        // found through the app's ServiceLoader registration.
        Robolectric.setupContentProvider(ErrorReportingInitProvider::class.java)
        val client = Bugsnag.getClient()

        FelisErrorReporting.addMetadata("O7", "currentAppState", "AppStarted")
        FelisErrorReporting.reportBreadcrumbWithMetadata("_OnX", mapOf("Data" to "1"), ErrorType.Log)
        FelisErrorReporting.reportNonFatalError(IllegalStateException("boom"))

        val breadcrumb = client.breadcrumbs.last()
        assertEquals("_OnX" to BreadcrumbType.LOG, breadcrumb.message to breadcrumb.type)
        val event = client.deliveredEvents.last()
        assertEquals("boom", event.errors.single().errorMessage)
        assertEquals("AppStarted", event.getMetadata("O7", "currentAppState"))
        // Without a promo country code the device's country is reported.
        assertEquals(Locale.getDefault().country, event.getMetadata("O7", "countryCode"))
        // Threads with no stack frames are dropped from the report.
        assertTrue(event.threads.none { it.stacktrace.isEmpty() })
    }
}
