/*
 * Holds the parsed remote config as immutable classes and gives this package's names to the
 * config-model types it reuses. Optional sections are nullable. toConfigData copies a RemoteConfig
 * into configmodel.RemoteConfigData: it fills each missing optional section with its type's
 * no-argument form, and it passes ads, serviceUrls and externalApps through as they are. Sections
 * outside that set, such as adStatus, promo or hub, stay only on RemoteConfig.
 */
package model

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.ZenvaRio

/**
 * The remote config as RemoteConfigRepositoryImpl parses it from the backend's response.
 */
class RemoteConfig(
    val revision: Long,
    val uid: String?,
    val externalApps: List<ExternalApp>,
    val serviceUrls: ServiceUrls,
    val userSupport: PendingMessage?,
    val deviceInfo: DeviceInfo?,
    val privacy: PrivacyLinks?,
    val adSettings: AdSettings,
    val ads: Ads,
    val promo: PromoConfig,
    val adStatus: AdStatus,
    val token: ConfigToken,
    val news: NewsConfig,
    val connectivityTest: ConnectivityTest?,
    val zenvaRio: ZenvaRio?,
    val ixbeNia: IxbeNiaConfig?,
    val hub: HubConfig?,
    val icons: IconsConfig?,
    val precache: PrecacheConfig?,
    val videoGallery: configmodel.SessionSettings? = null,
)

/**
 * toConfigData hands the externalApps list of these entries on unchanged.
 */
typealias ExternalApp = configmodel.ConfigEntry

typealias ServiceUrls = configmodel.ServiceSettings

/**
 * userSupport is typed with this alias, so when the response lacks it, toConfigData puts in
 * PendingMessage().
 */
typealias PendingMessage = configmodel.PrivacySettings

/**
 * When deviceInfo is null, toConfigData puts in DeviceInfo().
 */
typealias DeviceInfo = configmodel.DeviceSettings

typealias DisplayObstructionsInfo = configmodel.DisplayObstructionsInfo

typealias DisplayObstruction = com.ixtenix.felis.core.config.domain.ObstructionArea

/**
 * A null connectivityTest becomes ConnectivityTest() in toConfigData.
 */
typealias ConnectivityTest = configmodel.ConnectivitySettings

typealias ConnectivityState = configmodel.ConfigState

typealias ConfigEventReason = configmodel.RefreshReason

enum class DeviceInfoMode { Remote, All, None, Local }

/**
 * The ANR watchdog kinds the config names by [id]. No kind is known to this version, so every
 * watchdog the config names is dropped, as an unknown id is.
 */
enum class AnrWatchDogType(val id: Int) { ; }

/**
 * type is non-null, and AnrWatchDogType declares no constants, so no instance of this class can be
 * built with a real type.
 */
class AnrWatchDog(val timeout: Long, val type: AnrWatchDogType, val codes: List<Int>?)

class NativePrivacyBanner(val version: Int?, val text: String?, val url: String?)

class SupportLinks(val supportUrl: String?, val helpUrl: String?, val privacyUrl: String?)

class PrivacyLinks(val banner: NativePrivacyBanner?, val supportLinks: SupportLinks?)

class AdSettings(val preliminaryAdAge: Int?, val tags: List<String>, val ageGate: Boolean)

class PromoConfig(val couponCode: String?, val promoEnabled: Boolean)

class AntiAddictionUser(val ageGroup: String?, val mode: String?)

class AdStatus(
    val paying: Boolean,
    val subscriber: Boolean,
    val userFlag: Boolean,
    val segment: String?,
    val privacyEnabled: Boolean,
    val antiAddictionUser: AntiAddictionUser?,
)

class ConfigToken(val token: String?)

class NewsConfig(val baseUrl: String?, val debugGridEnabled: Boolean)

class WelcomeIcon(
    val appName: String?,
    val description: String?,
    val playStoreUrl: String?,
    val iconUrl: String?,
    val appPackage: String?,
    val primaryColor: String?,
)

class HubWelcome(val enabled: Boolean, val icons: List<WelcomeIcon>)

class HubConfig(val welcome: HubWelcome?, val hubSettingsEnabled: Boolean)

class IconsConfig(val changeIconOptionEnabled: Boolean, val iconName: String?)

class PrecacheConfig(val enabled: Boolean, val version: Int?)

/**
 * The sections of this config that Config hands out; a section the response lacks is the empty
 * one.
 */
fun RemoteConfig.toConfigData(): configmodel.RemoteConfigData =
    configmodel.RemoteConfigData(
        ads = ads,
        serviceUrls = serviceUrls,
        connectivityTest = connectivityTest ?: ConnectivityTest(),
        externalApps = externalApps,
        userSupport = userSupport ?: PendingMessage(),
        deviceInfo = deviceInfo ?: DeviceInfo(),
        ixbeNia = ixbeNia ?: com.ixtenix.felis.core.config.domain.IxbeNiaConfig(),
        videoGallery = videoGallery ?: configmodel.SessionSettings(),
    )
