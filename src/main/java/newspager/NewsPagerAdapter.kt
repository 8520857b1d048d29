/*
 * Every TorvoRoView is built in the constructor, but a page gets its views only in
 * instantiateItem, which wires the page's views, touch handling and first image. setPrimaryItem
 * tracks the shown page and tells callbacks. destroyItem stops the page's sensors and releases its
 * player before removing its view. isLandscape is copied into a page only when the page is
 * instantiated, so it must be set before that to reach it. The pager keys on the page objects:
 * isViewFromObject matches a page to the container that instantiateItem gave it.
 */
package newspager

import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import app.torvoro.TorvoRoView
import app.torvoro.TouchDispatcher
import com.ixtenix.talkingtomtimerush.R
import news.NewsAdModel
import news.NewsItem
import news.NewsListener
import news.NewsPagerHost
import news.PromoData
import news.PromoViewCallbacks

/**
 * The news overlay's pages (app/torvoro/TorvoRoController): one TorvoRoView per item, in item
 * order, each inflated from layout news_page when the pager asks for it.
 */
class NewsPagerAdapter(
    private val activity: FragmentActivity,
    promoData: PromoData,
    adModel: NewsAdModel,
    @JvmField val items: List<NewsItem>,
    listener: NewsListener?
) : PagerAdapter(), NewsPagerHost {
    /**
     * Pages are built once and reused, so a page that is destroyed and later instantiated again
     * keeps its TorvoRoView and gets a fresh container.
     */
    val pages: List<TorvoRoView> = items.map { item ->
        TorvoRoView(activity, promoData, adModel, item, listener).also { it.callbackRef = this }
    }
    /** Told when the shown page changes (the controller). */
    @JvmField var callbacks: PromoViewCallbacks? = null
    /** The page whose panorama follows the device's motion (TorvoRoView.startSensors). */
    @JvmField var activeView: TorvoRoView? = null
    /** The page the pager shows. */
    @JvmField var currentView: TorvoRoView? = null
    var isLandscape = false

    fun setViewPagerCallback(callbacks: PromoViewCallbacks) {
        this.callbacks = callbacks
    }

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = (obj as TorvoRoView).container === view

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val page = pages[position]
        // Inflated with attachToRoot false, so the addView below is what places the page in the
        // pager.
        val root = activity.layoutInflater.inflate(R.layout.news_page, parent, false) as ViewGroup
        // The controller finds the first page by its item's id.
        root.tag = page.slot.data.id
        page.container = root
        page.landscape = isLandscape
        page.imageView = root.findViewById(R.id.image_creative)
        page.secondaryImage = root.findViewById(R.id.image_title)
        page.actionButton = root.findViewById(R.id.button_play)
        page.progressBar = root.findViewById(R.id.progress_bar)
        page.videoView = root.findViewById(R.id.player_view)
        page.gestureDetector = GestureDetector(activity, page.TapListener())
        root.setOnTouchListener(TouchDispatcher(page, 0))
        parent.addView(root)
        val image = page.slot.picture
        if (image != null) {
            page.showWhenReady(page.imageView, image, false)
        } else {
            page.showFallbackImage(page.imageView, false)
        }
        return page
    }

    override fun setPrimaryItem(parent: ViewGroup, position: Int, obj: Any) {
        val page = obj as TorvoRoView
        // The identity check makes the switch run only when the shown page changes. The old page's
        // sensors are stopped and it is hidden before the new one is shown and callbacks hear of
        // it.
        if (page !== currentView) {
            currentView?.let {
                it.stopSensors()
                it.setShown(false)
            }
            currentView = page
            page.setShown(true)
            callbacks?.onStateChanged(page)
        }
    }

    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        val page = obj as TorvoRoView
        page.stopSensors()
        // Stopping, releasing and clearing the player means a page instantiated again later starts
        // with no player attached.
        page.videoView?.player?.let {
            it.stop()
            it.release()
            page.videoView.player = null
        }
        parent.removeView(page.container)
    }

    companion object {
        /** Set by app/torvoro/ScrollToItemTask before it jumps to the current promo. */
        @JvmField var scrollLocked = false
    }
}
