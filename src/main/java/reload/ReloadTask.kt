package reload

import banner.ads.BannerAdController

/**
 * A group of posted tasks; [kind] selects the task and what [target] is. 21: a
 * banner.ads.BannerAdController whose banner is still within its display time (DISPLAYED) keeps it:
 * the banner goes back in its container if it is out (a show after a hide).
 */
class ReloadTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            21 -> (target as BannerAdController).bannerContainer.attachToContainer()
        }
    }
}
