package lornetia

import com.ixtenix.felis.errorreporting.FelisErrorReporting
import ui.Logger2
import ui.NameInterner

/**
 * All breadcrumbs share the "LorneTia" tag, so the start sequence reads as one trail in error
 * reports.
 */
object LorneTiaLog {

    fun logBreadcrumb(message: String) {
        FelisErrorReporting.reportBreadcrumb("LorneTia", message)
    }

    val logger: Logger2 = NameInterner.intern("LorneTia")
}
