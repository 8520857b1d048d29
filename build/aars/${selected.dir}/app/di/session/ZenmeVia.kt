package app.di.session

import com.ixtenix.felis.ads.FullScreenAds

/**
 * Auto news placement type. It adds nothing beyond FullScreenAds.
 */
interface ZenmeVia : FullScreenAds
