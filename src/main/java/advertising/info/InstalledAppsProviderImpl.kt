/*
 * Reports installed apps and package details from the Android package manager, running every query
 * on the default dispatcher. getInstalledApps can first wait on the main dispatcher until
 * compliance reports ready. It then lists launcher activities and keeps those whose package name
 * contains a filter substring, with an extra class-name check under one build configuration. The
 * single-package lookups turn a missing package into null or false instead of an exception, except
 * getPackageInfo.
 */
package advertising.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.util4.ConcurrencyUtil
import app.util4.queryIntentActivitiesCompat
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.InstalledAppsProvider
import advertising.info.WebViewInfo as PackageVersion
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.compliance.data.EligibilityChangeType
import app.prefs.PreferenceChangeListener
import ui.NameInterner
import kotlin.coroutines.resume

/**
 * defaultDispatcher runs the package manager queries; mainDispatcher is where compliance readiness
 * is checked and listeners are added and removed.
 */
class InstalledAppsProviderImpl(
    private val context: Context,
    private val compliance: Compliance,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) : InstalledAppsProvider {
    @SuppressLint("QueryPermissionsNeeded")
    override suspend fun getInstalledApps(extended: Boolean, waitForCompliance: Boolean): List<ApplicationInfo> {
        return withContext(defaultDispatcher) {
            // When waitForCompliance is false, the list is built at once even if compliance is not
            // ready.
            if (waitForCompliance) {
                ConcurrencyUtil.logExecutionTime(NameInterner.intern("InstalledApps"), "compliance") {
                    withContext(mainDispatcher) {
                        // If compliance is already ready, no listener is registered and nothing
                        // suspends.
                        if (!compliance.isReady()) {
                            // Suspend until the compliance listener reports a ready state
                            suspendCancellableCoroutine<Unit> { continuation ->
                                val listener = object : PreferenceChangeListener {
                                    override fun onPreferencesCleared() {
                                    }

                                    override fun onPreferencesChanged(changedPreferences: List<EligibilityChangeType?>) {
                                    }

                                    // A save is handled like a load, so readiness is rechecked
                                    // after either event; cleared and changed events never resume
                                    // the wait.
                                    override fun onPreferencesSaved() = onPreferencesLoaded()

                                    override fun onPreferencesLoaded() {
                                        // A load that arrives while compliance is still not ready
                                        // leaves the coroutine suspended; the listener unregisters
                                        // itself before resuming, so it acts once.
                                        if (compliance.isReady()) {
                                            compliance.unregisterCallback(this)
                                            continuation.resume(Unit)
                                        }
                                    }
                                }
                                compliance.registerCallback(listener)
                                // A cancellation may come on any thread; the listener is removed on the main
                                // dispatcher, where the compliance takes its listeners.
                                continuation.invokeOnCancellation {
                                    mainDispatcher.dispatch(continuation.context, Runnable { compliance.unregisterCallback(listener) })
                                }
                            }
                        }
                    }
                }
            }

            val packageManager = context.packageManager

            val intent = Intent().apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            // Only ACTION_MAIN plus CATEGORY_LAUNCHER activities are returned, so apps without a
            // launcher entry never appear; an app with several launcher activities yields one
            // ApplicationInfo per activity, so entries can repeat.
            val resolveInfoList = packageManager.queryIntentActivitiesCompat(intent)

            val defaultList =
                if (extended) PackageFilters.extendedPackages else PackageFilters.defaultPackages
            // The resource substrings are appended after the built-in list, and both are matched
            // the same way.
            val extraPackageIds =
                context.resources.getStringArray(R.array.felis_application_id_filters)
            val combinedList = ArrayList<String>(defaultList.size + extraPackageIds.size).apply {
                addAll(defaultList)
                addAll(extraPackageIds)
            }

            // The class-name check is enabled only when the felis_config_rest_id resource equals
            // the literal compared here.
            val isTencent =
                context.getString(R.string.felis_config_rest_id) == "tencent"

            resolveInfoList.mapNotNull { resolveInfo ->
                val activityInfo = resolveInfo.activityInfo
                // Because || short-circuits, isTencentApplication runs only for packages that no
                // substring matched, and only when isTencent is true.
                val packageName = activityInfo.packageName
                // Substring match anywhere in the package name, not a prefix, so "com.ixtenix"
                // also matches "org.com.outfit7x".
                val isValid = combinedList.any { packageName.contains(it) } ||
                        if (isTencent) isTencentApplication(activityInfo) else false
                if (isValid) {
                    activityInfo.applicationInfo
                } else {
                    null
                }
            }
        }
    }

    private fun isTencentApplication(activityInfo: ActivityInfo): Boolean {
        // A null class name on either side counts as false through the == true comparison.
        return activityInfo.name?.startsWith("com.ixtenix") == true
                || activityInfo.applicationInfo.name?.startsWith("com.jinke") == true
    }

    /**
     * A missing package is not caught here, so the package manager's NameNotFoundException reaches
     * the caller.
     */
    override suspend fun getPackageInfo(packageName: String): ApplicationInfo =
        withContext(defaultDispatcher) { context.packageManager.getApplicationInfo(packageName, 0) }

    /** Null when the package is not installed or declares no version name. */
    override suspend fun getPackageVersion(packageName: String): PackageVersion? =
        withContext(defaultDispatcher) {
            // Any failure, such as an uninstalled package, and a null versionName both give null;
            // the returned name comes from PackageInfo.
            runCatching { context.packageManager.getPackageInfo(packageName, 0) }.getOrNull()
                ?.let { info -> info.versionName?.let { PackageVersion(info.packageName, it) } }
        }

    /**
     * Any exception thrown by getPackageInfo, not only a missing package, yields false.
     */
    override suspend fun isAppInstalled(packageName: String): Boolean {
        return withContext(defaultDispatcher) {
            runCatching {
                val packageManager = context.packageManager
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            }.isSuccess
        }
    }

    /**
     * The STORE_BUILD metadata entry is tried first, then an activity whose name carries the
     * build; an exception in either step makes the result null.
     */
    override suspend fun getAppVersion(packageName: String): String? {
        return withContext(defaultDispatcher) {
            runCatching {
                val packageManager = context.packageManager
                // try getting from metadata
                val packageInfo = packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )

                // A missing bundle, a missing key or an empty value all fall through to the
                // activity search; for example, "" becomes null through takeUnless.
                packageInfo.metaData?.let {
                    it.getString("com.ixtenix.felis.core.STORE_BUILD").takeUnless {
                        it?.isEmpty() ?: true
                    }
                } ?: run {
                    // if not found, try to get from legacy activity
                    val packageInfoFromActivities = packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_ACTIVITIES
                    )

                    // For an activity "com.ixtenix.identify.build.5.2", the result is "5.2"; with
                    // no match it is null.
                    packageInfoFromActivities.activities
                        ?.firstOrNull { it.name.startsWith("com.ixtenix.identify.build.") }?.name
                        ?.replace("com.ixtenix.identify.build.", "")
                }
            }.getOrNull()
        }
    }
}
