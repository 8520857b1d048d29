// Stand-in for Google Mobile Ads' banner views: an empty frame that holds its unit id, size and
// listeners; a load ends in the listener's no-fill error.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

abstract class BaseAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    open var adSize: AdSize? = null
    var responseInfo: ResponseInfo? = null
        private set
    private var onPaidEventListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    fun loadAd(request: AdRequest) {
        MobileAds.answerNoFill { adListener?.onAdFailedToLoad(it) }
    }

    fun pause() {}
    fun resume() {}
    fun destroy() {
        adListener = null
        removeAllViews()
    }
}

class AdView(context: Context) : BaseAdView(context)
