package app.tasks

import banner.ads.BannerAdController
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

/**
 * A group of tasks; [kind] selects the task and what [target] is. 20: the banner display on the
 * unit's PAUSE event: its state goes to PAUSE (BannerAdController.updateDisplayState).
 */
class AdapterEventTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            20 -> (target as BannerAdController).updateDisplayState(ContainerDisplayStates.PAUSE)
        }
    }
}
