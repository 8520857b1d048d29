package app.ixbenia

import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import javax.inject.Provider

/**
 * The error-reporting graph: the providers FelisErrorReporting forwards to.
 */
interface ErrorReportingComponent {
    val errorReportingProviders: Provider<List<ErrorReportingProvider>>
}
