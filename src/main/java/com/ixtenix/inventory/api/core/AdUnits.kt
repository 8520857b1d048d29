package com.ixtenix.inventory.api.core

import ads.model.AdType

/**
 * The ad units the mediation serves, each of one ad format. The id is the unit's name in the
 * inventory config and in the events.
 */
enum class AdUnits(val type: AdType) {
    DEFAULT_BANNER(AdType.BANNER),
    ADJUSTABLE_BANNER(AdType.BANNER),
    DEFAULT_INTERSTITIAL(AdType.INTERSTITIAL),
    DEFAULT_REWARDED(AdType.REWARDED),
    DEFAULT_NATIVE(AdType.NATIVE),
    DEFAULT_SPLASH(AdType.SPLASH),
    HOT_SPLASH(AdType.HOT_SPLASH),
    DEFAULT_AUTO_NEWS(AdType.AUTO_NEWS),
    DEFAULT_MANUAL_NEWS(AdType.MANUAL_NEWS),
    DEFAULT_DREAM_BUBBLE(AdType.DREAM_BUBBLE),
    DEFAULT_GAME_WALL_GRID(AdType.GAME_WALL_GRID),
    TTFTV_BANNER(AdType.BANNER),
    TTFTV_INTERSTITIAL(AdType.INTERSTITIAL),
    TTFTV_MREC(AdType.MREC),
    TTFTV_INLINE_BANNER(AdType.BANNER);

    val id: String
        get() = name

    companion object {
        /** The unit the config names, or null for a name this build doesn't serve. */
        fun findByApiName(apiName: String?): AdUnits? = values().firstOrNull { it.id == apiName }
    }
}
