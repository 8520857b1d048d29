package ads.fullscreen

import com.ixtenix.felis.ads.FullScreenAds

/**
 * Declares no members of its own; everything comes from FullScreenAds.
 */
interface FullScreenAdsBinding : FullScreenAds
