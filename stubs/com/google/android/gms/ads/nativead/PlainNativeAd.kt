// Stand-in for a native ad Google Mobile Ads loads: plain text assets (the network's name as its
// headline, a line of body text, "Open" as its call to action; no icon or media); once a native ad
// view shows it, it reports the impression to the loader's ad listener (on the main thread, after the view is set),
// and a tap on the ad view as a click.
package com.google.android.gms.ads.nativead

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class PlainNativeAd(private val adListener: AdListener?) : NativeAd() {
    override val headline: String? = "AdMob ad"
    override val body: String? = "A plain ad."
    override val callToAction: String? = "Open"
    override val icon: Image? = null
    override val mediaContent: MediaContent? = null
    override val responseInfo: ResponseInfo? = ResponseInfo(null, emptyList(), null)
    private var paidEventListener: OnPaidEventListener? = null
    private var destroyed = false

    override fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidEventListener = listener
    }

    override fun destroy() {
        destroyed = true
    }

    /** The ad is put in [view]: taps on the view are clicks, and, once the view is handed on, one impression. */
    internal fun shownIn(view: NativeAdView) {
        if (destroyed) return
        view.setOnClickListener { if (!destroyed) adListener?.onAdClicked() }
        Handler(Looper.getMainLooper()).post { if (!destroyed) adListener?.onAdImpression() }
    }
}
