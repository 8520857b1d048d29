package mraid

/** The HTML renderer's (ads/rtb/RtbHtmlAd) name for where an MRAID creative is placed. */
typealias AdFormat = PlacementType2
