package tasks

import app.promo.news.PendingRequests
import java.io.IOException
import java.net.URL
import promo.PromoInterstitial

/**
 * A group of background tasks; [kind] selects the task and what [target] is. 8: fetch the house
 * interstitial's news from its url, then report it loaded (a failed fetch may be requested again).
 */
class PendingRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            8 -> {
                val news = target as PendingRequests.News
                try {
                    URL(news.url).openStream().use { it.readBytes() }
                    PromoInterstitial.notifyLoaded()
                } catch (e: IOException) {
                    news.requested = false
                }
            }
        }
    }
}
