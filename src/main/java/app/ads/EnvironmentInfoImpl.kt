package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.core.content.edit
import advertising.AdvertisingIdInfo
import app.di.session.ClockSource
import app.init.LoggerHolder
import app.lifecycle.LifecycleProvider
import app.util2.PackageSignatures
import app.util2.ResettableLazy
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.talkingtomtimerush.R
import hv.a_2
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import o1.c_2
import o1.m_2

/**
 * Implementation of [EnvironmentInfo2] providing access to environment information.
 * This class manages advertising IDs, device information, locale settings, and app configuration.
 * It observes the application lifecycle to refresh the advertising ID and locale data.
 *
 * @param applicationState The provider for the application's lifecycle.
 * @param context The application context.
 * @param uidRetriever Provider for retrieving the unique user ID.
 * @param advertisingIdInfoManager Manager for handling advertising ID information.
 * @param prefs Provider for shared preferences.
 * @param deviceInfo Information about the device.
 * @param storageDispatcher Coroutine dispatcher for storage-related operations.
 */
@Suppress("PropertyName")
class EnvironmentInfoImpl(
    applicationState: LifecycleProvider,
    private val context: Context,
    private val uidRetriever: ClockSource,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val prefs: a_2<SharedPreferences>,
    override val deviceInfo: DeviceInfo2,
    private val storageDispatcher: CoroutineDispatcher
) : EnvironmentInfo2, c_2 {

    /**
     * Shared logger; it is used here only for the build-type fallback warning and the locale log
     * line.
     */
    private val logger = LoggerHolder.logger

    /**
     * The time at which this instance was created, in milliseconds since the epoch.
     */
    override val startTime: Long = System.currentTimeMillis()

    private var resumed = false

    private var firstLaunch: Boolean? = null

    private val platformDelegate = ResettableLazy {
        if (AMAZON) {
            context.getString(R.string.platform_amazon)
        } else {
            context.getString(R.string.platform_default)
        }
    }

    /**
     * Resolved once per instance; this class never resets platformDelegate, so the platform string
     * stays fixed until the process restarts.
     */
    override val platform: String by platformDelegate

    override val appId: String by lazy {
        context.getString(R.string.felis_ad_unit_id)
    }

    private val appKey: String by lazy {
        context.getString(R.string.felis_bundle_id)
    }

    private val appVersion: String by lazy {
        context.getString(R.string.felis_app_version)
    }

    override val appToken: String by lazy {
        // The first read pulls the provider's value and keeps it for the life of this instance,
        // even if the provider later changes.
        appTokenProvider.value
    }

    private val timoutMillis: Long by lazy {
        appTokenProvider.timeoutMillis
    }

    override val sdkName: String by lazy {
        context.getString(R.string.sdk_name)
    }

    /**
     * A non-numeric build-type resource makes parseInt throw; that case logs a warning and falls
     * back to Development rather than failing.
     */
    override val buildType: AppBuildType by lazy {
        runCatching {
            Integer.parseInt(context.getString(R.string.felis_build_type)).toBuildType()
        }.getOrElse {
            logger.warn("Couldn't parse build type, using default.", it)
            AppBuildType.Development
        }
    }

    private val appFlavor: String? by lazy {
        context.getString(R.string.appFlavor)
    }

    override val userAgentName: String by lazy {
        "${context.getString(R.string.felis_app_name_compact)} ($appFlavor/$appVersion/$sdkName/$appVersion)"
    }

    private val appLanguageDelegate = ResettableLazy {
        ApplicationLocale.language
    }

    private val localeCodeDelegate = ResettableLazy {
        getTrackingLocaleCode()
    }

    private val countryCodeDelegate = ResettableLazy {
        getTrackingCountryCode()
    }

    private val locale = ResettableLazy {
        ApplicationLocale.changeLocaleToTracking()
        val loc = ApplicationLocale.locale
        logger.info("Locale after change: $loc; ${Locale.getDefault()}")
        loc
    }

    override val bundleId: String get() = appKey

    override val libraryVersion: String get() = "29.1.0-cuid"

    override val sessionId: String?
        get() = appFlavor

    /**
     * Adds a listener to be notified of environment information changes.
     *
     * @param listener The [EnvironmentListener] to add.
     */
    override fun addListener(listener: EnvironmentListener) {
        advertisingIdInfoManager.addListener(listener)
    }

    /**
     * Read from resources on every access rather than cached, so it always reflects the current
     * resource configuration.
     */
    override val appName: String
        get() {
            return context.getString(R.string.felis_app_store_group)
        }

    override val version: String
        get() {
            return context.getString(R.string.felis_app_name_compact)
        }

    /**
     * Gets the current application language.
     *
     * @return The application language code.
     */
    override val appLanguage: String by appLanguageDelegate

    override val countryCode: String by countryCodeDelegate

    /**
     * Gets the path to the application's internal storage directory.
     *
     * @return The internal storage path.
     */
    override val internalStoragePath: String by lazy {
        AppInfo.getInternalStoragePath(context)
    }

    /**
     * Fetches the unique user ID.
     *
     * @return The unique user ID.
     */
    override suspend fun fetchToken(): String? {
        return uidRetriever.fetchUid()
    }

    /**
     * Gets the unique user ID.
     *
     * @return The unique user ID.
     */
    override val uid: String?
        get() = uidRetriever.uid

    /**
     * Gets the first signature of the application's package.
     *
     * @return The signature, or null if there is none.
     */
    override val sessionToken: String?
        get() = PackageSignatures.lookup(context, context.packageName).firstOrNull()

    /**
     * Determines if this is the first launch of the app on the device.
     * This check is performed on the storage dispatcher and cached for subsequent calls.
     *
     * @return True if this is the first launch, false otherwise.
     */
    override suspend fun isFirstLaunch(): Boolean {
        // Fast path. Once the value is cached, no dispatcher switch or lock is needed.
        val firstLaunchCached = firstLaunch
        if (firstLaunchCached != null) return firstLaunchCached
        return withContext(storageDispatcher) {
            // Checked again under the lock so that concurrent first callers read and write the
            // preference only once and all get the same answer.
            synchronized(this) {
                firstLaunch ?: run {
                    // A missing key counts as a first launch. The flag is written false only when
                    // it was true, so true is returned just once per preference store. Later
                    // process starts return false.
                    prefs.get().let { p ->
                        p.getBoolean("EnvironmentInfo.isFirstLaunch", true).also {
                            if (it) {
                                p.edit {
                                    putBoolean("EnvironmentInfo.isFirstLaunch", false)
                                }
                            }
                        }
                    }.also { firstLaunch = it }
                }
            }
        }
    }

    /**
     * Asynchronously fetches and returns the current advertising ID information.
     *
     * @return The [AdvertisingIdInfo] instance.
     */
    override suspend fun fetchConfig(): AdvertisingIdInfo {
        return advertisingIdInfoManager.awaitAdvertisingIdInfo()
    }

    override val timestamp: Long get() = timoutMillis

    override val cacheDir: String get() = appVersion

    override val localeCode: String by localeCodeDelegate

    override suspend fun fetchComplianceCode(compliance: Compliance): String {
        return advertisingIdInfoManager.getLimitedAdvertisingId(compliance)
    }

    /**
     * Returns the current advertising ID information.
     *
     * @return The advertising ID information, or null if not available.
     */
    override fun getConfig(): AdvertisingIdInfo? {
        return advertisingIdInfoManager.advertisingIdInfo
    }

    /**
     * Every orientation other than landscape, including an undefined one, maps to PORTRAIT.
     */
    override fun getConsent(): ConsentSize = when (context.resources.configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> ConsentSize.LANDSCAPE
        else -> ConsentSize.PORTRAIT
    }

    /**
     * Refreshes the advertising ID and the locale data if [P] was called since the last refresh.
     *
     * @param owner The lifecycle owner.
     */
    override fun K0(owner: m_2) {
        // Acts only if P has run since the last refresh. Clearing the flag first makes repeated K0
        // calls without an intervening P do nothing.
        if (!resumed) return
        resumed = false
        advertisingIdInfoManager.refreshAdvertisingId()
        // Resetting the delegates makes the next read recompute the locale, language and country,
        // picking up any change made while the app was away.
        locale.reset()
        appLanguageDelegate.reset()
        localeCodeDelegate.reset()
        countryCodeDelegate.reset()
    }

    override fun P(owner: m_2) {
        resumed = true
    }

    override fun F0(owner: m_2) {
    }

    override fun z0(owner: m_2) {
    }

    override fun k(owner: m_2) {
    }

    override fun O0(owner: m_2) {
    }

    init {
        // The advertising ID is requested at construction, so the first value does not wait for a
        // lifecycle callback. Registration comes last, after every field is initialised.
        advertisingIdInfoManager.refreshAdvertisingId()
        applicationState.lifecycle.a(this)
    }

    companion object

}
