// Stand-in for Meta Audience Network's banner view and its size: a frame for one placement, of a
// size or for a bid's ad markup; a load fills it with the plain banner panel (adstandin.PlainAd)
// and tells the listener it loaded on the main thread (where a test's own call set
// InterstitialAd.noFill it tells onError with the no-fill code 1001 instead); once on screen it
// tells the impression, and a tap on the panel is a click.
package com.facebook.ads

import adstandin.PlainAd
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

enum class AdSize {
    BANNER_HEIGHT_50,
}

class AdView private constructor(context: Context) : FrameLayout(context), Ad {

    constructor(context: Context, placementId: String, size: AdSize) : this(context)

    /** A bidding banner: the view renders the auction's bid for the placement (the plain panel stands for it). */
    constructor(context: Context, placementId: String, bid: String?) : this(context)

    private var listener: AdListener? = null
    private var loaded = false

    class AdViewLoadConfig internal constructor(internal val listener: AdListener?)

    inner class AdViewLoadConfigBuilder internal constructor() {
        private var listener: AdListener? = null
        fun withAdListener(listener: AdListener?): AdViewLoadConfigBuilder = apply { this.listener = listener }
        fun withBid(bid: String?): AdViewLoadConfigBuilder = this
        fun build(): AdViewLoadConfig = AdViewLoadConfig(listener)
    }

    fun buildLoadAdConfig(): AdViewLoadConfigBuilder = AdViewLoadConfigBuilder()

    fun loadAd(config: AdViewLoadConfig) {
        listener = config.listener
        val fill = !InterstitialAd.noFill
        Handler(Looper.getMainLooper()).post {
            if (fill) {
                removeAllViews()
                addView(PlainAd.view(context, "Meta") { listener?.onAdClicked(this) })
                loaded = true
                listener?.onAdLoaded(this)
            } else {
                listener?.onError(this, AdError(AdError.NO_FILL_ERROR_CODE, "No fill"))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) listener?.onLoggingImpression(this)
    }

    fun destroy() {
        listener = null
        loaded = false
        removeAllViews()
    }
}
