package io

import ads.model.AdType

/**
 * What a selection round asks for: the placement, the ad type and the bidders' time limit. The
 * loading rules and the auction record read it.
 */
class AdRequestInfo(
    val placementId: String?,
    val adType: AdType?,
    val timeoutSettings: TimeoutSettings,
    /** Set on the copy a tracker makes once a lost connection was reported for this request. */
    @JvmField val blocked: Boolean = false,
) {
    class TimeoutSettings(val bidderTimeout: Long)
}
