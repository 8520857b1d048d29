package app.tasks

import ad.adapters.BaseAdAdapter
import banner.ads.BannerAdController

/**
 * A group of tasks; [kind] selects the task and what [target] is. 27: the banner display's
 * container is attached (the unit's ATTACH event): the banner goes back in its container. 29:
 * posted by BaseAdAdapter.scheduleInit when its ad is clicked: tells the adapter's callbacks of the
 * click.
 */
class AdapterInitTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            27 -> (target as BannerAdController).prepare()
            else -> {
                val adapter = target as BaseAdAdapter
                adapter.stateManager!!.onAdClicked(adapter)
            }
        }
    }
}
