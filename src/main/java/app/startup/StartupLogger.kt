package app.startup

import com.ixtenix.felis.errorreporting.FelisErrorReporting

/** The start's log lines (MainActivity's start), kept as error-report breadcrumbs. */
object StartupLogger {
    fun log(message: String) {
        FelisErrorReporting.reportBreadcrumb("Startup", message)
    }
}
