package configmodel

import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig

/**
 * The remote config as RemoteConfigRepository hands it out, one value per section that Config
 * reads. A repository holding no config returns the empty sections.
 */
class RemoteConfigData(
    val user: UserSettings = UserSettings(),
    val ads: Ads = Ads(),
    val general: AppSettings = AppSettings(),
    val serviceUrls: ServiceSettings = ServiceSettings(),
    val analytics: ReportingSettings = ReportingSettings(),
    val connectivityTest: ConnectivitySettings = ConnectivitySettings(),
    val timeStamp: Long = 0L,
    val externalApps: List<ConfigEntry> = emptyList(),
    val userSupport: PrivacySettings = PrivacySettings(),
    val videoGallery: SessionSettings = SessionSettings(),
    val deviceInfo: DeviceSettings = DeviceSettings(),
    val ixbeNia: IxbeNiaConfig = IxbeNiaConfig(),
    val requestInfo: RequestInfo? = null,
)
