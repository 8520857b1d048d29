package sdk.common.base.debug

import com.ixtenix.felis.errorreporting.FelisErrorReporting
import reporting.ErrorType

/** Debug reports go to error reporting: a message with its data as a breadcrumb, an exception as a non-fatal error. */
object DebugLog {
    fun report(message: String, data: Map<String, Any>, level: DebugLevel) =
        FelisErrorReporting.reportBreadcrumbWithMetadata("$level: $message", data, ErrorType.Log)

    fun reportException(throwable: Throwable) = FelisErrorReporting.reportNonFatalError(throwable)
}
