package app.promo.news

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.TargetRunnable
import androidx.fragment.app.FragmentActivity
import app.compat.CoroutineExecutors
import app.torvoro.TorvoRoController
import cache.CachePool
import com.ixtenix.talkingtomtimerush.R
import gridnews.GridNewsController
import gridnews.GridNewsDataFactory
import gridnews.GridNewsDataParser
import gridnews.GridNewsManager
import gridnews.GridNewsType
import immersive.ImmersiveDialog
import news.ErrorType
import news.NewsAdModel
import news.NewsGridDataProxy
import news.NewsItem
import news.NewsListener
import news.PromoData
import promo.PromoInterstitial
import promo.image.ImageHandlerRegistry

/**
 * The house interstitial's promo for one activity, in the news plug-in's shape (news.NewsPlugin)
 * for its one news: the request (where it is fetched from and whether it arrived), the auto news
 * it shows (fetched from the app backend, its pictures read from the promo cache), the panel
 * container, and the full-screen overlay over the activity. The overlay's close (its close button
 * or back) tells the host and the interstitial (PromoInterstitial.notifyClosed).
 */
class PendingRequests(val activity: FragmentActivity) : NewsListener {

    /** One news request: the address it is fetched from (none when unset) and its state. */
    class News {
        var url: String? = null
        var requested = false
        var requestedAt = 0L
        var loaded = false
    }

    /** The promo's host (the news plug-in's NewsCallback): show hears the close of a news, hide a failed show. */
    interface NewsView {
        fun show(news: News)
        fun hide()
    }

    /** The panel's container the promo is shown in; shown is set while it is displayed. */
    class Wrapper(val activity: Activity, val containerId: Int, val requests: PendingRequests) {
        var shown = false

        /** The container is hidden again and lets touches through (news.BasePresenter.hide). */
        fun hide() {
            shown = false
            activity.findViewById<View>(containerId)?.let {
                it.setOnTouchListener(null)
                it.visibility = View.GONE
            }
        }
    }

    val news = News()
    var newsView: NewsView? = null
    /** The auto news controller: its manager holds the news the promo shows. */
    val options = GridNewsController()
    val wrapper = Wrapper(activity, R.id.news_view_pager, this)
    var dialog: Dialog? = null
    var promoController: TorvoRoController? = null
    private var overlay: View? = null

    /**
     * Sets the request's address and builds the auto news stack as the news plug-in's init does,
     * then fetches its news from the app backend (as its refreshNewsData does).
     */
    fun load(url: String?) {
        news.url = url
        val proxy = NewsGridDataProxy()
        proxy.context = activity.applicationContext
        val type = GridNewsType()
        type.dataProxy = proxy
        val manager = GridNewsManager()
        manager.dataProxy = proxy
        manager.dataFactory = GridNewsDataFactory().apply { parser = GridNewsDataParser() }
        manager.newsType = type
        manager.imageRegistry = ImageHandlerRegistry().apply { cachePool = CachePool() }
        manager.context = activity.applicationContext
        options.manager = manager
        options.newsType = type
        proxy.register(manager)
        CoroutineExecutors.networkExecutor.execute(TargetRunnable(proxy, 26))
    }

    /** True once the promo holds a news with a page ready to show. */
    fun isLoaded(): Boolean = options.manager?.available == true

    /**
     * Opens the promo's overlay with the news of options over the activity, in a full-screen dialog
     * (NewsPlugin.showDialog and showOverlay); false when there is no news to show or it fails.
     */
    fun showNews(news: News, options: PromoData): Boolean {
        val manager = options.manager
        if (manager == null || !manager.available) return false
        return try {
            val dialog = object : ImmersiveDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                override fun onBackPressed() {
                    promoController?.close()
                }
            }
            dialog.setContentView(R.layout.soft_view_placeholder)
            dialog.setCancelable(false)
            dialog.setOwnerActivity(activity)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
            dialog.show()
            this.dialog = dialog
            val view = activity.layoutInflater.inflate(R.layout.news_view_pager, null)
            overlay = view
            promoController = TorvoRoController(activity, this, view, options)
            dialog.window!!.addContentView(view, ViewGroup.LayoutParams(-1, -1))
            true
        } catch (e: Exception) {
            dialog?.dismiss()
            dialog = null
            false
        }
    }

    /** The overlay closed: the panel, overlay and dialog go, then the host and the interstitial hear it. */
    override fun onNewsClosed(manager: ErrorType) {
        wrapper.hide()
        (overlay?.parent as? ViewGroup)?.removeView(overlay)
        overlay = null
        promoController = null
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
        }
        dialog = null
        newsView?.show(news)
        PromoInterstitial.notifyClosed()
    }

    override fun onNewsAction(controller: PromoData, ad: NewsAdModel, item: NewsItem) {
        controller.performAction(ad, item, activity)
    }
}
