package adapters.fyber

/**
 * The ad host a Fyber rewarded ad ([FyberRewardedAd]) is built with and keeps; no member of it is
 * called.
 */
interface AdAdapterBase
