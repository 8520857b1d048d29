/*
 * Runs for each Bugsnag event before it is sent. It adds a country code and a session id, drops
 * threads that have no stack frames, ends the current session, and keeps the event.
 */
package app.errorreporting

import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import java.util.Locale
import kotlinx.coroutines.runBlocking

class BugsnagOnErrorCallback(private val reporting: BugsnagErrorReporting) : OnErrorCallback {
    override fun onError(event: Event): Boolean {
        // runBlocking is used because onError must return synchronously, so the reporting thread
        // waits for the settings read. A blank code or null services falls back to the default
        // locale's country.
        val countryCode = runBlocking {
            reporting.services?.config?.getUserSettings()?.countryCode?.takeUnless { it.isBlank() }
                ?: Locale.getDefault().country
        }
        val appStoreId = reporting.services?.appContext?.getSessionId()
        event.addMetadata(BugsnagErrorReporting.METADATA_TAB, "countryCode", countryCode)
        event.addMetadata(BugsnagErrorReporting.METADATA_TAB, "appStoreId", appStoreId)
        // drop threads that have no stack frames
        event.threads.removeAll { it.stacktrace.isEmpty() }
        reporting.services?.session?.endSession()
        // Returning true keeps the event for delivery.
        return true
    }
}
