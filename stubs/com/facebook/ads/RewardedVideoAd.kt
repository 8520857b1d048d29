// Stand-in for Meta Audience Network's rewarded video ad and its listener: a load holds a plain ad
// and tells the listener's onAdLoaded on the main thread (where a test's own call set
// InterstitialAd.noFill it tells onError with the no-fill code 1001 instead); show puts the plain
// ad on the screen (adstandin.PlainAd) and tells the listener the impression, a tap as a click, and
// as the user leaves it the completed video, then the close.
package com.facebook.ads

import adstandin.PlainAd
import android.content.Context
import android.os.Handler
import android.os.Looper

interface RewardedVideoAdListener : AdListener {
    fun onRewardedVideoCompleted()
    fun onRewardedVideoClosed()
}

class RewardedVideoAd(private val context: Context, private val placementId: String) : Ad {
    private var loaded = false
    private var listener: RewardedVideoAdListener? = null

    class RewardedVideoLoadAdConfig internal constructor(internal val listener: RewardedVideoAdListener?)

    inner class RewardedVideoAdLoadConfigBuilder internal constructor() {
        private var listener: RewardedVideoAdListener? = null
        fun withAdListener(listener: RewardedVideoAdListener?): RewardedVideoAdLoadConfigBuilder = apply { this.listener = listener }
        fun build(): RewardedVideoLoadAdConfig = RewardedVideoLoadAdConfig(listener)
    }

    fun buildLoadAdConfig(): RewardedVideoAdLoadConfigBuilder = RewardedVideoAdLoadConfigBuilder()

    fun loadAd(config: RewardedVideoLoadAdConfig) {
        listener = config.listener
        val fill = !InterstitialAd.noFill
        Handler(Looper.getMainLooper()).post {
            loaded = fill
            if (fill) listener?.onAdLoaded(this)
            else listener?.onError(this, AdError(AdError.NO_FILL_ERROR_CODE, "No fill"))
        }
    }

    fun isAdLoaded(): Boolean = loaded

    fun show(): Boolean {
        if (!loaded) return false
        loaded = false
        val events = listener
        PlainAd.showFullScreen(context, "Meta",
            onShown = { events?.onLoggingImpression(this) },
            onClick = { events?.onAdClicked(this) },
            onClosed = {
                events?.onRewardedVideoCompleted()
                events?.onRewardedVideoClosed()
            })
        return true
    }

    fun destroy() {
        loaded = false
        listener = null
    }
}
