// Stand-in for Meta Audience Network's rewarded video ad and its listener, over the plain
// full-screen ad (PlainFullScreenAd): shown, it tells the listener the impression, a tap as a
// click, and as the user leaves it the completed video, then the close.
package com.facebook.ads

import android.content.Context

interface RewardedVideoAdListener : AdListener {
    fun onRewardedVideoCompleted()
    fun onRewardedVideoClosed()
}

class RewardedVideoAd(context: Context, private val placementId: String) :
    PlainFullScreenAd<RewardedVideoAdListener>(context) {

    class RewardedVideoLoadAdConfig internal constructor(internal val listener: RewardedVideoAdListener?)

    inner class RewardedVideoAdLoadConfigBuilder internal constructor() {
        private var listener: RewardedVideoAdListener? = null
        fun withAdListener(listener: RewardedVideoAdListener?): RewardedVideoAdLoadConfigBuilder = apply { this.listener = listener }
        /** A bidding load: the auction's bid for the placement, which the plain ad stands for. */
        fun withBid(bid: String?): RewardedVideoAdLoadConfigBuilder = this
        fun build(): RewardedVideoLoadAdConfig = RewardedVideoLoadAdConfig(listener)
    }

    fun buildLoadAdConfig(): RewardedVideoAdLoadConfigBuilder = RewardedVideoAdLoadConfigBuilder()

    fun loadAd(config: RewardedVideoLoadAdConfig) = load(config.listener)

    fun show(): Boolean = showPlain(
        onShown = { it?.onLoggingImpression(this) },
        onClosed = { it?.onRewardedVideoCompleted(); it?.onRewardedVideoClosed() })
}
