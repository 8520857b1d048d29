/*
 * Connects the app's error reporting to Bugsnag. load builds a Configuration from app resources,
 * registers BugsnagOnErrorCallback with this instance, and starts the client. It then launches a
 * main-thread coroutine that records startup time and attaches metadata under METADATA_TAB. The
 * metadata, breadcrumb and non-fatal report methods call the Bugsnag client directly, so they
 * expect load to have started it. services is shared with the callback, and when it is null the
 * timing, config observation and most metadata steps are skipped.
 */
package app.errorreporting

import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.connectivity.NetworkCheck
import app.ServiceLocator
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Configuration
import com.getkeepsafe.relinker.ReLinker
import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reporting.ErrorType

@Suppress("DEPRECATION")
class BugsnagErrorReporting : ErrorReportingProvider {

    /**
     * Resolved once, on first access, from the app graph; null while there is none, and then every
     * services?. step below is skipped.
     */
    val services: CoreServices? by lazy { runCatching { CoreComponentImpl(ServiceLocator.instance, null) }.getOrNull() }

    /**
     * Always null: settings are not kept, and setErrorReportingSettings discards what it is given.
     */
    override fun getErrorReportingSettings(): ErrorReportingProvider.ErrorReportingSettings? {
        return null
    }

    override fun setErrorReportingSettings(settings: ErrorReportingProvider.ErrorReportingSettings) {

    }

    override fun sendLogs(e: Throwable?, killApp: Boolean, activity: FragmentActivity) {}

    override fun isLastRunCrashed(): Boolean {
        // A null lastRunInfo counts as the previous run not having crashed.
        return Bugsnag.getClient().lastRunInfo?.crashed ?: false
    }

    override fun addMetadataMap(section: String, metadata: Map<String, Any>) {
        // Each key is cleared first so the new value replaces the old one instead of being
        // combined with it. Keys already in the section but absent from the map are left as they
        // are.
        metadata.keys.forEach { Bugsnag.clearMetadata(section, it) }
        Bugsnag.getClient().addMetadata(section, metadata)
    }

    override fun addMetadata(section: String, key: String, metadata: Any) {
        Bugsnag.clearMetadata(section, key)
        Bugsnag.addMetadata(section, key, metadata)
    }

    override fun load(context: Context) {
        // The measured span covers loading the configuration, loading the native libraries and
        // Bugsnag.start. For example, start 1000 and end 1250 gives 250 ms, which is recorded
        // under BUGSNAG_DURATION.
        val start = SystemClock.elapsedRealtime()
        val config = Configuration.load(context).apply {
            // native libraries for the NDK and ANR plugins; failures are ignored
            runCatching {
                ReLinker.loadLibrary(context, "bugsnag-ndk")
                ReLinker.loadLibrary(context, "bugsnag-plugin-android-anr")
            }
            // Each error type is switched on or off by a resource, so builds can differ without
            // code changes.
            enabledErrorTypes.anrs = context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_anr)
            enabledErrorTypes.ndkCrashes =
                context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_ndk_crashes)
            enabledErrorTypes.unhandledExceptions =
                context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_unhandled_exceptions)
            maxBreadcrumbs = context.resources.getInteger(R.integer.felis_error_reporting_bugsnag_max_breadcrumbs)
            // The callback keeps this instance so it can read services when an event is built.
            addOnError(BugsnagOnErrorCallback(this@BugsnagErrorReporting))
        }
        Bugsnag.start(context, config)
        val end = SystemClock.elapsedRealtime()

        // This runs after load returns, so events raised before the coroutine reaches a step lack
        // that step's metadata.
        GlobalScope.launch(Dispatchers.Main) {
            services?.timings?.recordDuration(BUGSNAG_DURATION, end - start)

            // Observe a value selected from the config and pass its changes to the logger
            @Suppress("UNCHECKED_CAST")
            services?.config?.liveData { it.getAppSettings().reportingId }
                ?.observeForever(ObserverFunctionAdapter(NetworkCheck.storeReportingId as (Any?) -> Unit))

            // Set frequently used properties
            services?.appContext?.fetchToken()?.let { Bugsnag.addMetadata(METADATA_TAB, "uid", it) }
            val isH = services?.config?.getUserSettings()?.isH
            // Unlike uid and certificateFingerprint, this is added even when the value is null.
            Bugsnag.addMetadata(METADATA_TAB, "isH", isH)
            services?.appContext?.getSessionToken()?.let {
                Bugsnag.addMetadata(METADATA_TAB, "certificateFingerprint", it)
            }
            // The device info lookup runs on the Default dispatcher, and the coroutine then
            // continues on Main.
            withContext(Dispatchers.Default) {
                services?.appContext?.getDeviceInfo()?.getWebViewPackage()?.let { versionPackage ->
                    Bugsnag.addMetadata(
                        METADATA_TAB, "webView",
                        mapOf("version" to versionPackage.version, "package" to versionPackage.packageName)
                    )
                }
            }
        }
    }

    override fun reportBreadcrumb(breadcrumb: String) {
        Bugsnag.getClient().leaveBreadcrumb(breadcrumb)
    }

    override fun reportNonFatalError(throwable: Throwable) {
        Bugsnag.getClient().notify(throwable, null)
    }

    override fun reportBreadcrumbWithMetadata(
        breadcrumb: String,
        metadata: Map<String, Any>,
        type: ErrorType
    ) {
        // The type's text is upper-cased to match a BreadcrumbType constant name, so a type
        // printing as "navigation" maps to NAVIGATION. Enum.valueOf throws
        // IllegalArgumentException when no constant matches.
        Bugsnag.getClient().leaveBreadcrumb(
            breadcrumb, metadata, BreadcrumbType.valueOf(type.toString().uppercase())
        )
    }

    companion object {
        const val BUGSNAG_DURATION = "BugsnagLoad"
        const val METADATA_TAB = "O7"
    }
}
