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
    /** Cross-promo video offers, lowest level that shows video rows, ad badge on download: no wire source fills them. */
    val videoOffers: List<Offer> = emptyList(),
    val minVideoLevel: Int = 0,
    val showAdDownloadButton: Boolean = false,
    /** Shows the "Ad" label on the native-ad row; no wire source fills it. */
    @JvmField val showAdLabel: Boolean = false,
) {
    /** A config of the bundled default layout alone (the layout job names it layouts). */
    constructor(layouts: List<LayoutSetting>) : this(layoutSettings = layouts)
}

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
    /** The game-wall tile's fields that no wire source fills: null unless set. */
    val iconUrl: String? = null,
    val impUrl: String? = null,
    val videoUrl: String? = null,
    val creativeUrl: String? = null,
    val badgeType: String? = null,
    val payload: String? = null,
    val signature: String? = null,
    val maxVideoImpressions: Int? = null,
) {
    val appId: String get() = packageName
    val name: String? get() = offerTitle
    /** A tap pings the click URL (its redirects end at the store) and opens the action URL. */
    val clickUrl: String? get() = trackingAlternativeUrl
    val actionUrl: String? get() = downloadAlternativeUrl
}

class ConnectedApp(val id: String?, val name: String?, val deeplink: String?, val expired: Boolean?, val autoConnect: Boolean? = null) {
    val appId: String? get() = id
}

@com.squareup.moshi.JsonClass(generateAdapter = true)
class LayoutSetting(@JvmField val unitType: LayoutUnitType, @JvmField val priorityPlans: List<PriorityPlan>, val refreshInterval: Long?)

enum class LayoutUnitType { ICONS, VIDEO }

enum class PriorityPlan { APP, CP, MINI_GAME, NATIVE_AD }
