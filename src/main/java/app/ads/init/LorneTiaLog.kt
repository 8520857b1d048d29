/*
 * Routes progress messages from the start-up flow to error reporting; besides sending them, the
 * object holds only a fixed SLF4J marker.
 */
package app.ads.init

import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.init.LoggerHolder
import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal object LorneTiaLog {

    val marker: Marker = MarkerFactory.getMarker("LorneTia")

    /**
     * Each message becomes an error-report breadcrumb tagged "LorneTia".
     */
    fun log(message: String) {
        LoggerHolder.logger
        FelisErrorReporting.reportBreadcrumb("LorneTia", message)
    }

}
