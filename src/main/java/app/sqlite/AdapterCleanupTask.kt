package app.sqlite

import ad.adapters.BaseAdAdapter
import banner.ads.BannerAdController
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

/**
 * A group of posted tasks; [kind] selects the task and what [target] is. 26: the banner display's
 * hide (BannerAdController.hide) on the main thread: its state goes to HIDE. 28: posted by
 * BaseAdAdapter.scheduleCleanup when the network reports its ad displayed: the impression.
 */
class AdapterCleanupTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            26 -> (target as BannerAdController).updateDisplayState(ContainerDisplayStates.HIDE)
            else -> {
                val adapter = target as BaseAdAdapter
                adapter.stateManager!!.onAdImpression(adapter, adapter.adInfo)
            }
        }
    }
}
