package ads.model

import java.util.Locale

/**
 * The ad formats of the mediation. Code reads the position: ordinals 1 and 2 (interstitial,
 * rewarded) are the full-screen impressions of an RTB request; 1, 2, 7 and 8 (with auto news and
 * the game-wall grid) render as interstitials; 7, 8 and 9 (news, grid, bubble) carry a DSP ad
 * unit.
 */
enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    MREC,
    NATIVE,
    SPLASH,
    APP_OPEN,
    AUTO_NEWS,
    GAME_WALL_GRID,
    DREAM_BUBBLE,
    MANUAL_NEWS,
    HOT_SPLASH,
    VIDEO,
    MRAID_PLUGIN,
    NONE;

    /** The format's name as reports and breadcrumbs show it, e.g. "interstitial". */
    val value: String
        get() = name.lowercase(Locale.ROOT)

    fun isAnyOf(vararg types: AdType): Boolean = this in types

    fun isOneOf(vararg types: AdType): Boolean = isAnyOf(*types)
}
