package com.amazon.device.ads

import ads.rewarded.RewardedAdBase

/**
 * A merged-lambda group: kind selects the posted task. Only the case the build calls is written:
 * 13, RewardedAdBase.markRewarded's task on the main thread, which tells the adapter's callbacks
 * that the user earned the reward (the reward carries no amount).
 */
class g_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            13 -> {
                val adapter = target as RewardedAdBase
                adapter.stateManager!!.onAdRewarded(adapter, null)
            }
        }
    }
}
