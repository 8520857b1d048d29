// Stand-in for the SuperAwesome SDK's load callback of banners (mode 1) and interstitials (mode 2)
// (the SDK is not served by a registry; R8 name, in a package of another library): keeps the
// loaded ad where the ad's show finds it and reports adLoaded to the ad's listener.
package com.google.android.exoplayer2.analytics

import b00.LoadCallback
import g00.h_2
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.sdk.publisher.SABannerAd
import tv.superawesome.sdk.publisher.SAInterstitialAd

class p_2(
    private val owner: Any,
    private val placementId: Int,
    private val options: Map<String, Any?>,
    private val unused: Any?,
    private val mode: Int,
) : LoadCallback {
    override fun onLoaded(ad: SAAd) {
        ad.placementId = placementId
        if (mode == 1) {
            val banner = owner as SABannerAd
            banner.f = ad
            banner.listener?.onEvent(placementId, h_2.adLoaded)
        } else {
            SAInterstitialAd.j[placementId] = ad
            SAInterstitialAd.k?.onEvent(placementId, h_2.adLoaded)
        }
    }
}
