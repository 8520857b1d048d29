package app.torvoro

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import app.promo.news.NewsData
import app.AppComponent
import cache.CachePool
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager
import com.ixtenix.talkingtomtimerush.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import news.ErrorType
import news.NewsDataParser
import news.NewsPlugin
import news.PromoData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import promo.image.ImageHandlerRegistry

// The view side: a news of two creatives whose images are in the disk cache, opened by the
// news plug-in (showDialog, showOverlay); the pages show their pictures and buttons, the arrow
// turns the page, a tap opens the creative's click URL and the close button closes the overlay;
// a news of one creative shows neither arrows nor indicator.
@RunWith(RobolectricTestRunner::class)
class NewsOverlayTest {
    @After
    fun stop() {
        AppComponent.instance = null
    }

    private fun png(color: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /** A news of one creative per id, its pictures in the disk cache, opened by the news plug-in. */
    private fun open(activity: FragmentActivity, plugin: NewsPlugin, ids: List<String>, late: List<String> = emptyList()): ErrorType {
        val manager = object : ErrorType() {}
        manager.context = activity
        manager.imageRegistry = ImageHandlerRegistry().apply { cachePool = CachePool() }
        val cacheDir = File(activity.filesDir, "promocreatives").apply { mkdirs() }.path
        val data = NewsData().apply { showDelay = 300 }
        val parser = NewsDataParser()
        ids.forEachIndexed { i, id ->
            val url = "https://cdn.invalid/$id.png"
            if (id !in late) {
                File(manager.imageRegistry.getHandler(url, cacheDir).fileStore.filePath).writeBytes(png(0xFF00FF00.toInt()))
            }
            val creative = parser.createCreativeData() as app.promo.news.NewsCreativeData
            parser.parseCreativeData(creative, JSONObject("""{"id":"$id","imgUrl":"$url","clkUrl":"https://store.invalid/$id","btnTxt":"Play","btnStyle":"cyan"}"""), i)
            data.placements.add(creative)
        }
        manager.apply(data)
        // the late pictures reach the disk cache only after the news was prepared without them
        for (id in late) {
            File(manager.imageRegistry.getHandler("https://cdn.invalid/$id.png", cacheDir).fileStore.filePath).writeBytes(png(0xFF0000FF.toInt()))
        }
        val promo = object : PromoData() {}
        promo.manager = manager
        assertTrue(plugin.showDialog())
        assertTrue(plugin.showOverlay(manager, promo))
        return manager
    }

    // A page that has to show the default picture rebinds and reloads its news (TorvoRoView:
    // presenter.bind, presenter.loader.load): the pictures missing when the news was prepared, its
    // own and those of pages not made yet, are read from the disk cache then.
    @Test
    fun boundPageReloadsPicturesOfTheNews() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val plugin = NewsPlugin(activity)
        // the first page is shown; the third page's view is not made yet (neither neighbour of it)
        val manager = open(activity, plugin, listOf("a", "b", "c", "d"), late = listOf("a", "c"))
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(1100))
        val pager = plugin.newsView.requireViewById<NewsViewPager>(R.id.view_pager_news)
        assertEquals(0, pager.currentItem)
        assertNull(pager.findViewWithTag<ViewGroup>("c"))
        val ad = manager.currentAd!!
        for (i in 0 until 300) {
            if (ad.getReadyItems().size == 4) break
            Thread.sleep(10)
            looper.idle()
        }
        assertEquals(listOf("a", "b", "c", "d"), ad.getReadyItems().map { it.data.id })
    }

    @Test
    fun overlayShowsTurnsActsAndCloses() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val plugin = NewsPlugin(activity)
        open(activity, plugin, listOf("a", "b"))
        val root = plugin.newsView
        assertEquals(View.INVISIBLE, root.visibility)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(1100))
        assertEquals(View.VISIBLE, root.visibility)

        val pager = root.requireViewById<NewsViewPager>(R.id.view_pager_news)
        assertEquals(2, pager.adapter!!.count)
        val page = pager.findViewWithTag<ViewGroup>("a")!!
        // the decode runs off the main thread and hands the bitmap back to it
        val image = page.requireViewById<ImageView>(R.id.image_creative)
        for (i in 0 until 200) {
            if (image.drawable != null) break
            Thread.sleep(10)
            looper.idle()
        }
        assertNotNull(image.drawable)
        assertEquals(View.VISIBLE, image.visibility)
        val button = page.requireViewById<android.widget.Button>(R.id.button_play)
        assertEquals("Play", button.text.toString())
        assertEquals(View.VISIBLE, button.visibility)
        val group = root.requireViewById<LinearLayout>(R.id.view_pager_indicator).getChildAt(0) as RadioGroup
        assertEquals(2, group.childCount)
        assertTrue((group.getChildAt(0) as RadioButton).isChecked)

        root.requireViewById<View>(R.id.image_arrow_right).performClick()
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(1, pager.currentItem)
        assertTrue((group.getChildAt(1) as RadioButton).isChecked)

        val tap = pager.findViewWithTag<ViewGroup>("b")!!
        val now = android.os.SystemClock.uptimeMillis()
        tap.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 4f, 4f, 0))
        tap.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 4f, 4f, 0))
        looper.idleFor(Duration.ofMillis(500))
        assertEquals("https://store.invalid/b", shadowOf(activity).nextStartedActivity.dataString)

        root.requireViewById<View>(R.id.image_close).performClick()
        assertNull(root.parent)
        assertNull(plugin.promoController)
        assertNull(plugin.dialog)

        // a news of one creative opens without arrows or indicator
        open(activity, plugin, listOf("c"))
        val single = plugin.newsView
        looper.idleFor(Duration.ofMillis(2000))
        assertEquals(View.VISIBLE, single.visibility)
        assertEquals(View.GONE, single.requireViewById<View>(R.id.image_arrow_left).visibility)
        assertEquals(View.GONE, single.requireViewById<View>(R.id.image_arrow_right).visibility)
        assertEquals(View.GONE, single.requireViewById<View>(R.id.view_pager_indicator).visibility)
    }
}
