package com.ixtenix.felis.core.config.domain

/**
 * The game wall section of the remote config. The empty section has the defaults the parser
 * uses for a missing section.
 */
class IxbeNiaConfig(
    val adsEnabled: Boolean = true,
    val adsEnabledForPaidUsers: Boolean = false,
    val enabled: Boolean = false,
    val offers: List<Offer>? = null,
    val connectedApps: List<ConnectedApp>? = null,
    val layoutSettings: List<LayoutSetting>? = null,
    val fillerOfferEnabled: Boolean = false,
    val viewAnimationTime: Int = 0,
    val fillerOfferWeight: Int? = null,
    val fillerDemoPackage: String? = null,
    val fillerOfferUserDays: Int = 0,
    val fillerOfferTransitions: Int = 0,
    val fillerOfferParentPackageEnabled: Boolean = false,
    @JvmField val rewardEnabled: Boolean = false,
    @JvmField val rewardAmount: Int = 0,
    @JvmField val rewardIntervalHours: Int = 0,
    @JvmField val minSession: Int = 0,
    /** The game wall shows its banner row and the video gallery tile only when these are set. */
    val showBanner: Boolean = false,
    val showVideoGallery: Boolean = false,
    /** Where the wall's offer impressions go as one batch; without it each offer's own impUrl is hit. */
    @JvmField val impressionUrl: String? = null,
)

class Offer(
    val id: String?,
    val imageUrl: String?,
    val packageName: String,
    val offerTitle: String?,
    val googleAnalyticsId: String?,
    val version: Int?,
    val oss: List<String>?,
    val priority: Int?,
    val downloadAlternativeUrl: String?,
    val iconAlternativeUrl: String?,
    val trackingAlternativeUrl: String?,
    val trackingStopAlternativeUrl: String?,
    val label: String?,
    val provider: String?,
)

class ConnectedApp(val id: String?, val name: String?, val deeplink: String?, val expired: Boolean?)

class LayoutSetting(@JvmField val unitType: LayoutUnitType, @JvmField val priorityPlans: List<PriorityPlan>, val refreshInterval: Long?)

enum class LayoutUnitType { ICONS, VIDEO }

enum class PriorityPlan { APP, CP, MINI_GAME, NATIVE_AD }
