/*
 * Builds a news of one creative with both an image and a video URL and writes both files into the
 * disk cache, at the paths the image registry's handlers give. It then applies the news to the
 * manager and shows it through NewsPlugin's showDialog and showOverlay. Finally it checks the page
 * tagged with the creative's id.
 */
package app.torvoro

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.promo.news.NewsCreativeData
import app.promo.news.NewsData
import app.AppComponent
import cache.CachePool
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.promo.news.ui.NewsVideoView
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager
import com.ixtenix.talkingtomtimerush.R
import java.io.File
import java.time.Duration
import news.ErrorType
import news.NewsDataParser
import news.NewsPlugin
import news.PromoData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import promo.image.ImageHandlerRegistry

// A video news: once the page's video file is ready the video covers the picture and its
// sound button mutes the player and keeps the choice for the next news.
@RunWith(RobolectricTestRunner::class)
class NewsVideoPageTest {
    @After
    fun stop() {
        // AppComponent.instance is static, so clearing it keeps one test's component out of the
        // next.
        AppComponent.instance = null
    }

    @Test
    fun readyVideoCoversThePictureAndMutes() {
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = object : ErrorType() {}
        manager.context = activity
        manager.imageRegistry = ImageHandlerRegistry().apply { cachePool = CachePool() }
        val cacheDir = File(activity.filesDir, "promocreatives").apply { mkdirs() }.path
        // videoEnabled is set for this news. The 300 ms showDelay lies well inside the 1000 ms the
        // main looper is run for below.
        val data = NewsData().apply { showDelay = 300; videoEnabled = true }
        val parser = NewsDataParser()
        val creative = parser.createCreativeData() as NewsCreativeData
        // The JSON has no button text or style, only the id and the two media URLs.
        parser.parseCreativeData(creative, JSONObject("""{"id":"v","imgUrl":"https://cdn.invalid/v.png","vidUrl":"https://cdn.invalid/v.mp4"}"""), 0)
        data.placements.add(creative)
        for (url in listOf(creative.imageUrl, creative.videoUrl)) {
            // The three bytes only make the cached files exist; nothing here checks a picture or
            // video decoded from them.
            File(manager.imageRegistry.getHandler(url, cacheDir).fileStore.filePath).writeBytes(byteArrayOf(1, 2, 3))
        }
        manager.apply(data)
        val promo = object : PromoData() {}
        promo.manager = manager
        val plugin = NewsPlugin(activity)
        plugin.showDialog()
        plugin.showOverlay(manager, promo)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

        val page = plugin.newsView.requireViewById<NewsViewPager>(R.id.view_pager_news).findViewWithTag<View>("v")!!
        val video = page.requireViewById<NewsVideoView>(R.id.player_view)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(View.INVISIBLE, page.requireViewById<ImageView>(R.id.image_creative).visibility)
        assertNotNull(video.player)
        video.soundButton!!.performClick()
        assertEquals(0f, video.player!!.volume)
        // The default passed is true, so reading false proves the click stored the muted choice
        // under soundPreference.
        assertFalse(activity.getSharedPreferences("NewsHelper.VideoNews", Context.MODE_PRIVATE).getBoolean("soundPreference", true))
        // Closes the overlay through its controller once the checks are done.
        plugin.promoController.close()
    }
}
