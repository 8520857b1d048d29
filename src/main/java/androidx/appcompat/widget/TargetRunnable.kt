package androidx.appcompat.widget

import ad.adapters.BaseAdAdapter
import banner.ads.BannerAdController
import news.NewsGridDataProxy

/**
 * A group of posted lambdas; [kind] selects the lambda and what [target] is. 24: a
 * banner.ads.BannerAdController whose show reached DISPLAYING looks for its next banner and asks the
 * unit's selection for more. 25: an
 * ad.adapters.BaseAdAdapter whose ad is now on screen tells its callbacks it was shown. 26: a
 * news.NewsGridDataProxy has the news managers fetch their news again.
 */
class TargetRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            24 -> with(target as BannerAdController) {
                loadNextAd(true)
                askForResults()
            }
            25 -> {
                (target as BaseAdAdapter).onAdShown()
            }
            26 -> (target as NewsGridDataProxy).refresh()
        }
    }
}
