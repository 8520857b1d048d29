package mraid

/** Where an MRAID creative is placed: inline in the app's layout (a banner) or full screen. */
enum class PlacementType2 {
    INLINE,
    INTERSTITIAL,
    BANNER,
}
