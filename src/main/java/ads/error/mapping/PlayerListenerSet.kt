package ads.error.mapping

/**
 * The loader handed to this package's Fyber adapters (FyberInterstitialAd, FyberBannerAd) and kept
 * by them. No version holds it and the adapters call none of its members, so it has none.
 */
interface PlayerListenerSet
