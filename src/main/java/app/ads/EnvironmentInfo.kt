package app.ads

import advertising.AdvertisingIdInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AppBuildType

interface EnvironmentInfo {
    fun getConsent(): ConsentSize
    suspend fun isConsentGiven(): Boolean
    fun getDeviceInfo(): DeviceInfo2
    fun getAppLanguage(): String
    fun getCountryCode(): String
    fun getPlatform(): String
    fun getUid(): String?
    fun getSessionToken(): String?
    fun getSessionId(): String?
    fun getUserAgentName(): String
    /**
     * Nullable, like fetchConfig: no advertising ID may be known.
     */
    fun getAdvertisingIdInfo(): AdvertisingIdInfo?
    fun getCacheDir(): String
    fun getTimestamp(): Long

    /** The installed version code, which [getTimestamp] reads. */
    val versionCode: Long
        get() = getTimestamp()
    fun getAppToken(): String
    fun getAppId(): String
    fun getTrackingKey(): String

    /** The app-store group, locale code, publisher id and compact name the engine reads. */
    val storeGroup: String
    val appLocale: String
    val publisherId: String
    val compactAppName: String
    fun getBundleId(): String
    fun getLibraryVersion(): String
    fun getAppName(): String
    fun getVersion(): String

    /** The app's version (felis_app_version), which the implementation holds under [getCacheDir]. */
    val appVersion: String
        get() = getCacheDir()
    fun getSdkName(): String
    fun getBuildType(): AppBuildType

    suspend fun getComplianceCode(complianceApi: Compliance): String?

    fun getInternalStoragePath(): String
    fun addListener(listener: EnvironmentListener)
    suspend fun fetchToken(): String
    suspend fun fetchConfig(): AdvertisingIdInfo?

    /**
     * Registered through addListener. The advertising ID info passed in may be null.
     */
    fun interface EnvironmentListener {
        fun onConfigChanged(advertisingIdInfo: AdvertisingIdInfo?)
    }
}
