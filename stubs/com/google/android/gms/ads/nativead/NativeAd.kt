// Stand-in for Google Mobile Ads' native ad, its options and its views (plain frames that hold
// the asset views the app binds).
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?
    abstract val mediaContent: MediaContent?
    abstract val responseInfo: ResponseInfo?
    abstract fun setOnPaidEventListener(listener: OnPaidEventListener?)
    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

interface MediaContent

class NativeAdOptions private constructor() {
    /**
     * The builder takes no settings, unlike the SDK's, which sets options such as AdChoices
     * placement.
     */
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var content: MediaContent? = null

    /**
     * Only stores the content and shows nothing, unlike the SDK's MediaView, which renders the
     * ad's image or video.
     */
    fun setMediaContent(mediaContent: MediaContent?) {
        content = mediaContent
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var iconView: View? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    private var ad: NativeAd? = null

    fun setNativeAd(nativeAd: NativeAd?) {
        ad = nativeAd
        (nativeAd as? PlainNativeAd)?.shownIn(this)
    }

    fun destroy() {
        ad = null
        setOnClickListener(null)
    }
}
