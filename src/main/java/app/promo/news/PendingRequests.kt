package app.promo.news

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * The house interstitial's news request for one activity: the news to show (where it is fetched
 * from and whether it arrived), the view that shows it, and the container it is shown in.
 */
class PendingRequests(val activity: FragmentActivity) {

    /** One news request: the address it is fetched from (none when unset) and its state. */
    class News {
        var url: String? = null
        var requested = false
        var requestedAt = 0L
        var loaded = false
    }

    /** Shows a loaded news. */
    interface NewsView {
        fun show(news: News)
        fun hide()
    }

    /** The container the news is shown in; shown is set once it was displayed. */
    class Wrapper(val activity: Activity, val containerId: Int, val requests: PendingRequests) {
        var shown = false
    }

    val news = News()
    var newsView: NewsView? = null
    val options: Map<String, Any> = emptyMap()
    val wrapper = Wrapper(activity, android.R.id.content, this)

    /** Starts a request for the news at url; a null url is a request with no address. */
    fun load(url: String?) {
        news.url = url
    }

    /** True once a view is there to show the loaded news. */
    fun isLoaded(): Boolean = news.loaded && newsView != null

    /** Shows the news in the news view; false when there is none. */
    fun showNews(news: News, options: Map<String, Any>): Boolean {
        val view = newsView ?: return false
        view.show(news)
        return true
    }
}
