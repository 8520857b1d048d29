package com.amazon.device.ads

import ads.rewarded.RewardedAdBase
import banner.ads.BannerAdController

/**
 * A merged-lambda group: kind selects the posted task. Only the cases the build calls are written:
 * 12, a banner.ads.BannerAdController whose banner is past its time (COMPLETED) with none to take its
 * place: the banner stays up (back in its container if it was out) until one does, and the unit's
 * selection is asked for another. 13, RewardedAdBase.markRewarded's task on the main thread, which tells the adapter's callbacks
 * that the user earned the reward (the reward carries no amount).
 */
class MainThreadTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            12 -> with(target as BannerAdController) {
                bannerContainer.attachToContainer()
                askForResults()
            }
            13 -> {
                val adapter = target as RewardedAdBase
                adapter.stateManager!!.onAdRewarded(adapter, null)
            }
        }
    }
}
