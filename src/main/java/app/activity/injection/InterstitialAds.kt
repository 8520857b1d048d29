package app.activity.injection

import com.ixtenix.felis.ads.FullScreenAds

/** An interstitial placement of the ads API; everything comes from FullScreenAds. */
interface InterstitialAds : FullScreenAds
