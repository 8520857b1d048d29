package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.core.content.edit
import advertising.AdvertisingIdInfo
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.init.LoggerHolder
import app.lifecycle.LifecycleProvider
import app.provider.UidRetriever
import app.util4.PaidUserState
import app.util4.SafeLazy as ResettableLazy
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.talkingtomtimerush.R
import dagger.Lazy
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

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
    internal val context: Context,
    private val uidRetriever: UidRetriever,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    internal val prefs: Lazy<SharedPreferences>,
    private val deviceInfo: DeviceInfo2,
    private val storageDispatcher: CoroutineDispatcher
) : EnvironmentInfo2, DefaultLifecycleObserver {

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
    override fun getPlatform(): String = platformDelegate.getValue()

    private val appId = lazy {
        context.getString(R.string.felis_ad_unit_id)
    }

    private val appKey: String by lazy {
        context.getString(R.string.felis_bundle_id)
    }

    override val appVersion: String by lazy {
        context.getString(R.string.felis_app_version)
    }

    private val appToken = lazy {
        // The first read pulls the provider's value and keeps it for the life of this instance,
        // even if the provider later changes.
        appTokenProvider.value
    }

    /** The app token from resources, and the installed version code (read as the timestamp). */
    private val appTokenProvider by lazy {
        object {
            val value: String = context.getString(R.string.felis_app_token)
            val timeoutMillis: Long = PackageInfoCompat.getLongVersionCode(
                context.packageManager.getPackageInfo(context.packageName, 0)
            )
        }
    }

    private val timoutMillis: Long by lazy {
        appTokenProvider.timeoutMillis
    }

    private val sdkName = lazy {
        context.getString(R.string.sdk_name)
    }

    /**
     * A non-numeric build-type resource makes parseInt throw; that case logs a warning and falls
     * back to Development rather than failing.
     */
    private val buildType = lazy {
        runCatching {
            AppBuildType.entries[Integer.parseInt(context.getString(R.string.felis_build_type))]
        }.getOrElse {
            logger.warn("Couldn't parse build type, using default.", it)
            AppBuildType.DEBUG
        }
    }

    private val appFlavor: String? by lazy {
        context.getString(R.string.appFlavor)
    }

    private val userAgentName = lazy {
        "${context.getString(R.string.felis_app_name_compact)} ($appFlavor/$appVersion/${sdkName.value}/$timoutMillis)"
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

    internal val locale = ResettableLazy {
        ApplicationLocale.changeLocaleToTracking()
        val loc = ApplicationLocale.locale
        logger.info("Locale after change: $loc; ${Locale.getDefault()}")
        loc
    }

    override fun getBundleId(): String = appKey

    override val storeGroup: String get() = context.getString(R.string.felis_app_store_group)
    override val appLocale: String get() = getTrackingKey()
    override val publisherId: String get() = context.getString(R.string.felis_app_publisher_id)
    override val compactAppName: String get() = context.getString(R.string.felis_app_name_compact)

    override fun getLibraryVersion(): String = "29.1.0-cuid"

    override fun getSessionId(): String? = appFlavor

    /**
     * Adds a listener to be notified of environment information changes.
     *
     * @param listener The [EnvironmentListener] to add.
     */
    override fun addListener(listener: EnvironmentInfo.EnvironmentListener) {
        advertisingIdInfoManager.addListener(listener)
    }

    /**
     * Read from resources on every access rather than cached, so it always reflects the current
     * resource configuration.
     */
    override fun getAppName(): String {
            return context.getString(R.string.felis_app_store_group)
    }

    override fun getVersion(): String {
        return context.getString(R.string.felis_app_name_compact)
    }

    /**
     * Gets the current application language.
     *
     * @return The application language code.
     */
    override fun getAppLanguage(): String = appLanguageDelegate.getValue()

    override fun getCountryCode(): String = countryCodeDelegate.getValue()

    /**
     * Gets the path to the application's internal storage directory.
     *
     * @return The internal storage path.
     */
    private val internalStoragePath = lazy {
        AppInfo.getInternalStoragePath(context)
    }

    /**
     * Fetches the unique user ID.
     *
     * @return The unique user ID.
     */
    override suspend fun fetchToken(): String {
        return uidRetriever.awaitUid()
    }

    /**
     * Gets the unique user ID.
     *
     * @return The unique user ID.
     */
    override fun getUid(): String? = uidRetriever.getUid()

    /**
     * Gets the first signature of the application's package.
     *
     * @return The signature, or null if there is none.
     */
    override fun getSessionToken(): String? =
        PaidUserState.getSignatureHashes(context, context.packageName).firstOrNull()

    /**
     * Determines if this is the first launch of the app on the device.
     * This check is performed on the storage dispatcher and cached for subsequent calls.
     *
     * @return True if this is the first launch, false otherwise.
     */
    override suspend fun isConsentGiven(): Boolean {
        // Fast path. Once the value is cached, no dispatcher switch or lock is needed.
        val firstLaunchCached = firstLaunch
        if (firstLaunchCached != null) return firstLaunchCached
        return withContext(storageDispatcher) {
            // Checked again under the lock so that concurrent first callers read and write the
            // preference only once and all get the same answer.
            synchronized(this@EnvironmentInfoImpl) {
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
    override suspend fun fetchConfig(): AdvertisingIdInfo? {
        return advertisingIdInfoManager.awaitAdvertisingIdInfo()
    }

    override fun getTimestamp(): Long = timoutMillis

    override fun getCacheDir(): String = appVersion

    override fun getTrackingKey(): String = localeCodeDelegate.getValue()

    override suspend fun getComplianceCode(compliance: Compliance): String? {
        return advertisingIdInfoManager.requireLimitedEncodedAdvertisingId(compliance)
    }

    /**
     * Returns the current advertising ID information.
     *
     * @return The advertising ID information, or null if not available.
     */
    override fun getAdvertisingIdInfo(): AdvertisingIdInfo? {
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
     * Refreshes the advertising ID and the locale data if [onStop] was called since the last refresh.
     *
     * @param owner The lifecycle owner.
     */
    override fun onStart(owner: LifecycleOwner) {
        // Acts only if onStop has run since the last refresh. Clearing the flag first makes repeated onStart
        // calls without an intervening onStop do nothing.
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

    override fun onStop(owner: LifecycleOwner) {
        resumed = true
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    init {
        // The advertising ID is requested at construction, so the first value does not wait for a
        // lifecycle callback. Registration comes last, after every field is initialised.
        advertisingIdInfoManager.refreshAdvertisingId()
        applicationState.lifecycle.addObserver(this)
    }

    override fun getDeviceInfo(): DeviceInfo2 = deviceInfo
    override fun getAppId(): String = appId.value
    override fun getAppToken(): String = appToken.value
    override fun getSdkName(): String = sdkName.value
    override fun getBuildType(): AppBuildType = buildType.value
    override fun getUserAgentName(): String = userAgentName.value
    override fun getInternalStoragePath(): String = internalStoragePath.value

    companion object {
        /** This build is for the default store, not Amazon's. */
        private const val AMAZON = false
    }

}
