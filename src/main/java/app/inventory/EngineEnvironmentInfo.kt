package app.inventory

import advertising.id.AdvertisingIdInfo
import advertising.info.DeviceInfoProvider
import advertising.info.EnvironmentInfo
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.ixtenix.compliance.api.Compliance

/**
 * The ad services' environment info (advertising.info.EnvironmentInfo, which the RTB request reads
 * through RtbConfig) over the one the running graph builds (app.ads.EnvironmentInfo): its values
 * under this interface's names, the device's through its DeviceInfo2. The total memory (the
 * request's device category) is the context's, as advertising/info/DeviceInfoImpl reads it. Members
 * with no counterpart in the running environment (launch count, ABI, second locale code, first
 * launch, battery status, screen brightness, locale string) are read by no running path: they throw.
 */
class EngineEnvironmentInfo(private val info: app.ads.EnvironmentInfo, private val context: Context) : EnvironmentInfo {
    private fun none(): Nothing = throw UnsupportedOperationException("not in the running app.ads.EnvironmentInfo")
    override val appId get() = info.getAppId()
    override val appName get() = info.getAppName()
    override val appPackage get() = info.getBundleId()
    override val appPackageName get() = info.getBundleId()
    override val appCompactName get() = info.compactAppName
    override val appToken get() = info.getAppToken()
    override val publisherId get() = info.publisherId
    override val buildType get() = info.getBuildType()
    override val appLanguage get() = info.getAppLanguage()
    override val localeCode get() = info.appLocale
    override val localeCode2: String get() = none()
    override val countryCode get() = info.getCountryCode()
    override val launchCount: Long get() = none()
    override val userAgentName get() = info.getUserAgentName()
    override val appStoreGroup get() = info.storeGroup
    override val abi: String get() = none()
    override val platform get() = info.getPlatform()
    override val internalStoragePath get() = info.getInternalStoragePath()
    override val uid get() = info.getUid().orEmpty()
    override val consentPolicy get() = info.getAdvertisingIdInfo().let { AdvertisingIdInfo(it?.id, it?.isLimitAdTrackingEnabled ?: true) }
    override suspend fun fetchUid() = info.fetchToken()
    override suspend fun checkCompliance(compliance: Compliance) = info.getComplianceCode(compliance).orEmpty()
    override suspend fun isFirstLaunch(): Boolean = none()

    override val deviceInfo: DeviceInfoProvider = object : DeviceInfoProvider {
        private val device get() = info.getDeviceInfo()
        override fun getManufacturer() = device.getManufacturer()
        override fun getModel() = device.getModel()
        override fun getOsVersion() = device.getOsVersion()
        override fun getLocale(): String = none()
        override fun getTimeZoneOffset() = device.getTimeZoneOffset()
        override fun getCountryCode() = info.getCountryCode()
        override fun getConnectionInfo() = device.getScreenConfig()
        override fun hasSystemFeature(feature: String) = device.hasFeature(feature)
        override fun getSystemFeature(feature: String) = device.findFeature(feature) ?: none()
        override fun getBatteryLevel() = device.getBatteryInfo().level
        override fun getBatteryStatus(): Int = none()
        override fun getBatteryInfo() = device.getBatteryInfo()
        override fun getNetworkInfo() = device.getWebViewPackage() ?: none()
        override fun getScreenBrightness(activity: Activity): Float = none()
        override fun getDeviceCategory(): Int? {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
            return (ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }.totalMem / (1024 * 1024)).toInt()
        }
    }
}
