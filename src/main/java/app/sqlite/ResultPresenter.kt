package app.sqlite

import banner.ads.BannerAdController

/**
 * A group of posted tasks; [kind] selects the task and what [target] is. 23: a
 * banner.ads.BannerAdController shows the banner it took (currentAdapter) in its container (the
 * banner's view made for this display, the format its callbacks report to), and the show's
 * listener hears it shown; a banner with no view is reported as the show's error.
 */
class ResultPresenter(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            23 -> with(target as BannerAdController) {
                val adapter = currentAdapter ?: return
                val view = adapter.createView(this)
                if (view == null) {
                    listener?.onAdError(adUnits, adapter.getAdapterName(), "no banner view")
                    return
                }
                bannerContainer.showAd(view)
                listener?.onAdShown(adUnits)
            }
        }
    }
}
