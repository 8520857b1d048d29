/*
 * Implements the error reporter on top of the Bugsnag client held in the static holder j_2. load
 * turns manifest metadata into a configuration, applies resource switches and fixed limits, and
 * registers an error callback. That callback adds country, store id and thread statistics to each
 * event, records ANRs, and strips exceptions without frames. The client is created only if none
 * exists yet. A "lastStartSuccessful" preference is cleared at each start and set again five
 * seconds later, so a start that dies early leaves it false for the next one. The other methods
 * forward to the client returned by j_2.b(), which load assigns.
 */
package app.bugsnag

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import ads.admob.LazyValueSupplier
import ads.admob.SwitchedThunk
import breadcrumbs.BreadcrumbCategory
import com.bugsnag.android.Breadcrumb
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.a2_2
import com.bugsnag.android.b1_2
import com.bugsnag.android.j3_2
import com.bugsnag.android.j_2
import com.bugsnag.android.l2_2
import com.bugsnag.android.m_2
import com.ixtenix.felis.errorreporting.ErrorReporter
import com.ixtenix.talkingtomtimerush.R
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import vast.parsing.VastDispatchFunction

class BugsnagErrorReporting : ErrorReporter {

    /**
     * May resolve to null, so every use null-checks it, and each call site reads the same cached
     * instance.
     */
    private val component: Lazy<ErrorReportingComponent?> = lazy(SwitchedThunk(this, 10))
    /**
     * Set only from the error callback and read by isAnrDetected; it is never reset back to false.
     */
    private val anrDetected = AtomicBoolean(false)

    override fun isEnabled(): Boolean? {
        // A missing status object or flag reads as false.
        return j_2.b().w?.b ?: false
    }

    override fun getReportingSettings(): ErrorReporter.ReportingSettings? {
        return null
    }

    override fun leaveBreadcrumb(
        message: String, metadata: Map<String, Any>, type: BreadcrumbCategory
    ) {
        // Locale.ROOT keeps the upper-casing locale-neutral, so a category printing "log" maps to
        // LOG on any device. valueOf throws IllegalArgumentException when no BreadcrumbType
        // matches.
        val breadcrumbType =
            BreadcrumbType.valueOf(type.toString().uppercase(Locale.ROOT))
        j_2.b().c(breadcrumbType, message, metadata)
    }

    override fun addMetadataSection(
        section: String, metadata: Map<String, Any>
    ) {
        j_2.b().a(section, metadata)
    }

    override fun reportCrash(
        e: Throwable?, isFatal: Boolean, fragmentActivity: FragmentActivity
    ) {
        // No-op
    }

    override fun load(arg: Context) {
        val context = arg
        // Monotonic start time, later subtracted to measure how long client setup took.
        val reportingEnabled = SystemClock.elapsedRealtime()

        val activityHolder = ActivityHolder(context)

        // Any failure here, including a missing package, becomes an IllegalStateException and
        // aborts load before a client exists.
        val config = try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val metaData = appInfo.metaData
            a2_2.c(metaData)
        } catch (e: Exception) {
            throw IllegalStateException("Bugsnag is unable to read config from manifest.", e)
        }.also { config ->
            with(config.a.o) {
                a = context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_anr)
                b =
                    context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_ndk_crashes)
                c =
                    context.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_unhandled_exceptions)
            }
            // The breadcrumb limit comes from an integer resource rather than the manifest.
            config.c(context.resources.getInteger(R.integer.felis_error_reporting_bugsnag_max_breadcrumbs))
            config.a.i = j3_2.UNHANDLED_ONLY
            config.a.x = 100
            config.d(500)
            val preferences = activityHolder.preferences
            // Read before removal; a missing key reads false, so a first install counts as a
            // failed previous start.
            val lastStartSuccessful = preferences.value.getBoolean("lastStartSuccessful", false)
            val prefsEditor = preferences.value.edit()
            // Removed now so that if this start dies before the success mark, the next start reads
            // false.
            prefsEditor.remove("lastStartSuccessful")
            prefsEditor.apply()

            // True when the previous start never reached the success mark.
            config.a.n = !lastStartSuccessful
            val errorCallback = object : l2_2 {
                override fun a(event: b1_2): Boolean {
                    val d = component.value
                    // Same lazy value as d; d is used only for the store id below.
                    val errorReporterComponent = component.value
                    val report = event.b
                    val appStateSettings = report.b
                    if (appStateSettings.g) {
                        errorReporterComponent?.getSession()?.endSession()
                    }

                    val exceptions = report.n
                    val firstException = exceptions.firstOrNull()
                    // Only the first exception's class name is checked; an empty list gives false.
                    var reportThreadStatistics = firstException?.b?.b == "ANR"
                    if (reportThreadStatistics) {
                        this@BugsnagErrorReporting.anrDetected.set(true)
                    }
                    this@BugsnagErrorReporting.component.value?.let {
                        val threadStatisticsCollector = it.getSessionTracker()
                        // Blocks the thread delivering the event until statistics are collected.
                        runBlocking {
                            collectThreadStats(event, threadStatisticsCollector, GlobalScope)
                        }
                    }

                    // A missing component or a blank country code falls back to the device locale,
                    // e.g. "" becomes the default locale's country.
                    val countryCode: String = runBlocking {
                        val errorReportingComponent = component.value
                            ?: return@runBlocking Locale.getDefault().country

                        errorReportingComponent.validate().languages()?.countryCode?.takeIf { it.isNotBlank() }
                            ?: Locale.getDefault().country
                    }
                    // May be null; it is still written to the "O7" section.
                    val appStoreId = d?.getDevice()?.getPackage()
                    event.a("O7", "countryCode", countryCode)
                    event.a("O7", "appStoreId", appStoreId)

                    // Drop errors without a stacktrace
                    val iterator = exceptions.iterator()
                    // Removing through the iterator edits the list in place without
                    // ConcurrentModificationException; an exception whose frame list e is empty is
                    // dropped.
                    while (iterator.hasNext()) {
                        val exception = iterator.next()
                        if (exception.b.e.isEmpty()) {
                            iterator.remove()
                        }
                    }

                    return true
                }
            }
            val callbackState = config.a.c
            // h() runs only when add changed the collection.
            if (callbackState.a.add(errorCallback)) {
                callbackState.e.h()
            }
        }

        // Only the first start creates the client
        synchronized(j_2.a) {
            // Locking j_2.a makes the check and assignment atomic across threads. A later call
            // only logs a message and keeps the first client and its config.
            if (j_2.b == null) {
                j_2.b = m_2(context, config)
            } else {
                j_2.b().q.a("Multiple Bugsnag.start calls detected. Ignoring.")
            }
        }

        val reportingEnabled2 = SystemClock.elapsedRealtime()
        // Elapsed milliseconds, e.g. 1200 − 1000 = 200, recorded under "BugsnagLoad".
        val timeToInitBugsnag = reportingEnabled2 - reportingEnabled

        // Runs in GlobalScope on the main dispatcher, so load returns without waiting and this
        // metadata arrives later.
        GlobalScope.launch(Dispatchers.Main) {
            this@BugsnagErrorReporting.component.value?.getLogger()?.setMetadataValue(timeToInitBugsnag, "BugsnagLoad")

            this@BugsnagErrorReporting.component.value?.validate()?.liveData {
                it.fetchSettings()?.data
            }?.f(VastDispatchFunction(2))

            val isH = this@BugsnagErrorReporting.component.value?.validate()?.fetchUser()?.isH
            j_2.a("O7", "isH", isH)

            // Device lookups run on the Default dispatcher, off the main thread.
            withContext(Dispatchers.Default) {
                this@BugsnagErrorReporting.component.value?.getDevice()?.getCertificateFingerprint()?.let {
                    j_2.a("O7", "certificateFingerprint", it)
                }
                this@BugsnagErrorReporting.component.value?.getDevice()?.fetchUid()?.let {
                    j_2.a("O7", "uid", it)
                }
                this@BugsnagErrorReporting.component.value?.getDevice()?.getDeviceInfo()?.getNetworkInfo()?.let { it1 ->
                    j_2.a(
                        "O7",
                        "webView",
                        mapOf(
                            "version" to it1.version,
                            "package" to it1.packageName
                        )
                    )
                }

                val flags = context.applicationInfo.flags
                // Bit test, e.g. flags containing 0x40000 (FLAG_EXTERNAL_STORAGE) give true.
                val applicationInfoFlagsInstalledSDCard =
                    flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE == ApplicationInfo.FLAG_EXTERNAL_STORAGE
                j_2.a("O7", "installedOnSdCard", applicationInfoFlagsInstalledSDCard)

                // Mark this start as successful 5 seconds after loading
                delay(5000)
                // If the process ends within those five seconds, the flag stays removed and the
                // next start treats this one as failed.
                val resetSharedPreferences = activityHolder.preferences
                val editor = resetSharedPreferences.value.edit()
                editor.putBoolean("lastStartSuccessful", true)
                editor.apply()
            }
        }
    }

    override fun addMetadata(section: String, key: String, metadata: Any) {
        j_2.a(section, key, metadata)
    }

    override fun reportBreadcrumb(message: String) {
        val client = j_2.b()
        // Appends straight to the client's l collection instead of going through c, so no type or
        // metadata are attached.
        val breadcrumb = Breadcrumb(message, client.q)
        client.l.add(breadcrumb)
    }

    override fun reportNonFatalError(throwable: Throwable) {
        // When the component exists, the error goes only to its logger under "BugsnagNotify"; the
        // client's e is called only when the component is null.
        component.value?.let {
            it.getLogger().getOrCompute("BugsnagNotify", LazyValueSupplier(throwable, 6))
            return
        }
        j_2.b().e(throwable, null)
    }

    /**
     * True once any event's first exception was an ANR since this instance was built.
     */
    override fun isAnrDetected(): Boolean = anrDetected.get()
}
