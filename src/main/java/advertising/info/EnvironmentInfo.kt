/*
 * Declares the app and environment values, identity, locale, build, device, uid and advertising
 * data, that callers read, plus suspend calls for uid, compliance and first-launch state.
 */
package advertising.info

import advertising.id.AdvertisingIdInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.AppBuildType

interface EnvironmentInfo {
    val appId: String
    val appName: String
    val appPackage: String
    val appPackageName: String
    val appCompactName: String
    val appToken: String
    val publisherId: String
    val buildType: AppBuildType
    val appLanguage: String
    val localeCode: String
    val localeCode2: String
    val countryCode: String
    val launchCount: Long
    val userAgentName: String
    // AppStoreGroup
    val appStoreGroup: String
    val abi: String
    val platform: String
    val deviceInfo: DeviceInfoProvider
    val internalStoragePath: String
    val uid: String
    val consentPolicy: AdvertisingIdInfo

    /**
     * Suspends until a uid is available, unlike the uid property, which returns its current value
     * directly.
     */
    suspend fun fetchUid(): String
    suspend fun checkCompliance(compliance: Compliance): String
    suspend fun isFirstLaunch(): Boolean

    interface Callback2 {
        fun onChanged()
    }
}
