// Stand-in for an interstitial ad Google Ad Manager or Google Mobile Ads loads: shown, it puts a plain full-screen ad on
// the screen (stubs/adstandin) and reports to the full-screen content callback as the user acts on
// it: shown and impression once on screen, a tap as a click, leaving it as dismissed.
package com.google.android.gms.ads.admanager

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class PlainAdManagerInterstitialAd(private val unitId: String) : AdManagerInterstitialAd() {
    private var contentCallback: FullScreenContentCallback? = null
    private var paidEventListener: OnPaidEventListener? = null

    override fun getFullScreenContentCallback() = contentCallback

    override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        contentCallback = callback
    }

    override fun getOnPaidEventListener() = paidEventListener

    override fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidEventListener = listener
    }

    override fun getResponseInfo() = ResponseInfo(null, emptyList(), null)

    override fun getAdUnitId() = unitId

    override fun setImmersiveMode(immersiveModeEnabled: Boolean) {}

    override fun show(activity: Activity) {
        MobileAds.showPlainFullScreen(activity) { contentCallback }
    }
}
