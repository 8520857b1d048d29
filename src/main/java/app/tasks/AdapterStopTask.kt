package app.tasks

import ad.adapters.BaseAdAdapter
import banner.ads.BannerAdController

/**
 * A group of tasks; [kind] selects the task and what [target] is. 14: the banner display is shown
 * again on the unit's RESUME event: its next banner is looked for, as on show. 16: posted by
 * BaseAdAdapter.release: the adapter drops its loaded ad (performLoad clears it).
 */
class AdapterStopTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            14 -> (target as BannerAdController).loadNextAd(true)
            else -> (target as BaseAdAdapter).performLoad()
        }
    }
}
