package com.ixtenix.felis.errorreporting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import loader.AdapterLoader
import reporting.ErrorType

/**
 * FelisErrorReporting forwards each call to every loaded provider, in list order.
 */
interface ErrorReportingProvider : AdapterLoader<Context> {

    fun reportNonFatalError(e: Throwable)

    fun reportBreadcrumb(breadcrumb: String)

    fun reportBreadcrumbWithMetadata(message: String, metadata: Map<String, Any>, type: ErrorType)

    fun addMetadataMap(tab: String, data: Map<String, Any>)

    fun addMetadata(tab: String, key: String, value: Any)

    fun sendLogs(error: Throwable?, willDisplayWarning: Boolean, context: FragmentActivity)

    fun setErrorReportingSettings(errorReportingSettings: ErrorReportingSettings)

    /**
     * FelisErrorReporting calls this on each provider and discards the results. A null from
     * isLastRunCrashed counts as not crashed.
     */
    fun getErrorReportingSettings(): ErrorReportingSettings?

    fun isLastRunCrashed(): Boolean?

    data class ErrorReportingSettings(
        val errorReportingEnabled: Boolean?,
        val crashReportingEnabled: Boolean?
    )
}
