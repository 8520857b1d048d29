/*
 * Supplies app and environment values: identity strings come from resources, locale values are
 * held in SafeLazy holders, and uid and advertising data are delegated to UidRetriever and
 * AdvertisingIdInfoManager. Construction refreshes the advertising id and registers the object as
 * an observer of the application lifecycle. A pause followed by a resume refreshes the advertising
 * id again and resets the locale holders. First-launch state is read once from SharedPreferences
 * on the storage dispatcher and then cached in memory.
 */
package advertising.info

import advertising.id.AdvertisingIdInfo
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.provider.UidRetriever
import app.util4.PackageUtil
import app.util4.SafeLazy
import application.ApplicationState
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.talkingtomtimerush.R
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class EnvironmentInfoImpl(
        applicationState: ApplicationState,
        val context: Context,
        private val uidRetriever: UidRetriever,
        private val advertisingIdInfoManager: AdvertisingIdInfoManager,
        private val prefs: dagger.Lazy<SharedPreferences>,
        override val deviceInfo: DeviceInfoProvider,
        private val storageDispatcher: CoroutineDispatcher
) :
        TimedEnvironmentInfo, DefaultLifecycleObserver
{
    // Wall-clock millis taken when this object is constructed.
    override val startTime: Long = System.currentTimeMillis()

    override val appId by lazy { context.getString(R.string.felis_app_id) }
    override val appName by lazy { context.getString(R.string.felis_app_name) }
    // Getters such as this one re-read the resource on every access, whereas the lazy properties
    // keep their first value.
    override val appCompactName: String
        get() = context.getString(R.string.felis_app_name_compact)
    override val appToken by lazy { context.getString(R.string.felis_app_token) }
    override val publisherId: String
        get() = context.getString(R.string.felis_app_publisher_id)
    override val launchCount: Long by lazy { context.getLaunchCount() }
    override val appPackage: String
        get() = context.packageName.let { PackageUtil.findPackageEntries(context, it).first() }
    override val appPackageName: String by lazy { context.packageName }
    override val abi: String by lazy { Build.SUPPORTED_ABIS[0] }
    // Only an exact enum name matches, so "STAGING" gives STAGING while "staging" or any unknown
    // string gives PRODUCTION.
    override val buildType: AppBuildType by lazy {
        val buildTypeString = context!!.getString(R.string.felis_app_build_type)
        if (AppBuildType.DEVELOPMENT.name == buildTypeString) {
            AppBuildType.DEVELOPMENT
        } else if (AppBuildType.STAGING.name == buildTypeString) {
            AppBuildType.STAGING
        } else {
            AppBuildType.PRODUCTION
        }
    }
    override val appStoreGroup: String
        get() = context.getString(R.string.felis_app_store_group)
    // A fixed literal, not derived from the HTTP client.
    override val userAgentName: String by lazy { "okhttp/3.12.0" }

    private val platformProperty = SafeLazy({
        // "pc" only when some available system feature is named exactly "pc".
        if (context.packageManager.systemAvailableFeatures.any { it.name == "pc" }) {
            "pc"
        } else {
            "mobile"
        }
    })

    override val platform: String by platformProperty

    override val uid: String
        get() = uidRetriever.uid

    override val consentPolicy: AdvertisingIdInfo
        get() = advertisingIdInfoManager.advertisingIdInfo

    private val localeCodeProperty = SafeLazy({
        Locale.getDefault().getLocaleString()
    })

    override val localeCode: String by localeCodeProperty

    // A plain lazy, so unlike countryCode it is not reset on resume and keeps the first country it
    // read.
    override val localeCode2: String by lazy { Locale.getDefault().country }

    private val appLanguageProperty = SafeLazy({
        val locale = Locale.getDefault()
        val language = locale.language
        // Falls back to the full tag when the language is empty, e.g. Locale.ROOT gives "und".
        if (!language.isEmpty()) {
            return@SafeLazy language
        } else {
            return@SafeLazy locale.toLanguageTag()
        }
    })

    override val appLanguage: String by appLanguageProperty

    private val countryCodeProperty = SafeLazy({ Locale.getDefault().country })

    override val countryCode: String by countryCodeProperty

    private val locale = SafeLazy({ Locale.getDefault() })

    override suspend fun fetchUid() = uidRetriever.awaitUid()

    override suspend fun checkCompliance(compliance: Compliance) = advertisingIdInfoManager.requireLimitedEncodedAdvertisingId(compliance)

    // Absolute path of the app's private files directory, resolved once.
    override val internalStoragePath: String by lazy {
        context.filesDir.absolutePath
    }

    // Set by onPause and cleared by onResume, so the first resume after creation does not trigger
    // a refresh.
    private var paused = false

    init {
        // The advertising id refresh starts before the object begins observing the lifecycle.
        advertisingIdInfoManager.refreshAdvertisingId()
        applicationState.lifecycle.addObserver(this)
    }

    override fun onStart(lifecycleOwner: LifecycleOwner) {}

    // Locale-dependent values are recomputed after the app comes back from the background
    override fun onResume(owner: LifecycleOwner) {
        // Reset is called on each SafeLazy holder so that its next read can pick up a changed
        // default locale.
        if (paused) {
            paused = false
            advertisingIdInfoManager.refreshAdvertisingId()
            locale.reset()
            appLanguageProperty.reset()
            localeCodeProperty.reset()
            countryCodeProperty.reset()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    override fun onStop(lifecycleOwner: LifecycleOwner) {}

    override fun onCreate(lifecycleOwner: LifecycleOwner) {}
    override fun onDestroy(lifecycleOwner: LifecycleOwner) {}

    // Null until the first isFirstLaunch call completes; it then answers every later call in this
    // instance.
    private var cachedFirstLaunch: Boolean? = null

    // The stored flag is read once and cleared, so only the very first call reports true
    override suspend fun isFirstLaunch(): Boolean = cachedFirstLaunch ?: withContext(storageDispatcher) {
        // The cache is checked again inside the lock, so callers that arrive together read and
        // clear the preference only once.
        synchronized(this@EnvironmentInfoImpl) {
            cachedFirstLaunch ?: prefs.get().let { preferences ->
                preferences.getBoolean(KEY_IS_FIRST_LAUNCH, true).also { isFirstLaunch ->
                    if (isFirstLaunch) {
                        preferences.edit {
                            putBoolean(KEY_IS_FIRST_LAUNCH, false)
                        }
                    }
                    cachedFirstLaunch = isFirstLaunch
                }
            }
        }
    }

    companion object {
        private const val KEY_IS_FIRST_LAUNCH = "EnvironmentInfo.isFirstLaunch"
    }
}
