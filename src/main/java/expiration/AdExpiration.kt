package expiration

import io.bidmachine.interstitial.InterstitialAd

/**
 * Whether the network reports its loaded ad expired. No ad counts as not expired: the caller's
 * readiness check reports that case.
 */
fun hasAdExpired(ad: InterstitialAd?): Boolean = ad?.isExpired == true
