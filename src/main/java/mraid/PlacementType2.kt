package mraid

/** Where an MRAID creative is placed: inline in the app's layout (a banner) or full screen. */
enum class PlacementType2 {
    INLINE,
    INTERSTITIAL,
    BANNER;

    companion object {
        /**
         * The placement of an ad unit type as the RTB factory names it: interstitial and rewarded
         * ("video") show full screen, the others inline as a banner (as the renderer controller's
         * adUnitType).
         */
        @JvmStatic
        fun fromAdUnitId(adUnitId: String?): PlacementType2 =
            if (adUnitId == "interstitial" || adUnitId == "video") INTERSTITIAL else BANNER
    }
}
