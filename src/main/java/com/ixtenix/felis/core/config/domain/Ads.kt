package com.ixtenix.felis.core.config.domain

/**
 * The ad section of the remote config: the provider and the refresh and pacing values of each
 * format, in milliseconds. The empty section has none.
 */
class Ads(
    val provider: String? = null,
    val interstitial: Interstitial? = null,
    val rewarded: Rewarded? = null,
    val splash: Splash? = null,
    /** The app-quality tracking id the mediation engine is given; this config carries none. */
    val appQualityTrackingId: String? = null,
) {
    /** The splash section under the name LorneTiaAds reads. */
    val splashAd: Splash? get() = splash
}

class Interstitial(
    val refreshInterval: Long,
    val interval: Long,
    val timeoutStart: Long,
    val timeoutEnd: Long,
    val cooldownStart: Long,
    val cooldownEnd: Long,
    val limit: Int,
    val transitions: List<Transition>,
)

class Transition(val from: String?, val to: String?)

/** interval: the rewarded refresh interval, the pacing of its loads (ads/rewarded/RewardedVideoController reads it). */
class Rewarded(val interval: Long)

/** loadTimeout: how long the start waits for the splash ad; the config carries none yet, so no wait. */
class Splash(val refreshInterval: Long?, val loadTimeout: Long? = null)
