package com.ixtenix.felis.errorreporting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ixbenia.ErrorReportingComponent
import app.ixbenia.ErrorReportingComponentImpl
import reporting.ErrorType

object FelisErrorReporting {

    /**
     * Stays null until load runs, and every call made before then does nothing.
     */
    private var reportingProviders: List<ErrorReportingProvider>? = null
    private var component: ErrorReportingComponent? = null

    /**
     * Calling this again replaces both the component and the provider list.
     */
    internal fun load(context: Context) {
        component = ErrorReportingComponentImpl(context, null).also { errorReportingComponent ->
            reportingProviders = errorReportingComponent.errorReportingProviders.get()
        }
    }

    @JvmStatic
    fun reportNonFatalError(e: Throwable) {
        reportingProviders?.forEach { it.reportNonFatalError(e) }
    }

    @JvmStatic
    fun addMetadata(section: String, metadata: Map<String, Any>) {
        reportingProviders?.forEach { it.addMetadataMap(section, metadata) }
    }

    @JvmStatic
    fun addMetadata(section: String, key: String, metadata: Any) {
        reportingProviders?.forEach { it.addMetadata(section, key, metadata) }
    }

    @JvmStatic
    fun reportBreadcrumb(message: String) {
        reportingProviders?.forEach { it.reportBreadcrumb(message) }
    }

    @JvmStatic
    fun reportBreadcrumb(tag: String, message: String) {
        // With tag "net" and message "timeout", the breadcrumb becomes "[net] timeout".
        reportBreadcrumb("[$tag] $message")
    }

    @JvmStatic
    fun isLastRunCrashed(): Boolean = reportingProviders?.any { it.isLastRunCrashed() == true } ?: false

    @JvmStatic
    fun reportBreadcrumbWithMetadata(message: String, metadata: Map<String, Any>, type: ErrorType) {
        reportingProviders?.forEach {
            it.reportBreadcrumbWithMetadata(message, metadata, type)
        }
    }

    @JvmStatic
    fun sendLogs(e: Throwable?, showDialogAllowed: Boolean, fragmentActivity: FragmentActivity) {
        reportingProviders?.forEach { it.sendLogs(e, showDialogAllowed, fragmentActivity) }
    }

    // Queries every provider, but always returns null.
    fun getErrorReportingSettings(): ErrorReportingProvider.ErrorReportingSettings? {
        reportingProviders?.forEach { it.getErrorReportingSettings() }
        return null
    }

    /**
     * The same settings object goes to every provider.
     */
    fun setErrorReportingSettings(errorReportingSettings: ErrorReportingProvider.ErrorReportingSettings) {
        reportingProviders?.forEach { it.setErrorReportingSettings(errorReportingSettings) }
    }
}
