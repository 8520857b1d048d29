package ads6

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import org.junit.After
import android.graphics.Bitmap
import android.view.View
import cache.CachePool
import com.ixtenix.felis.MainActivity
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayerActivity
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import promo.image.PromoImageHandler
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.promo.news.PendingRequests
import promo.PromoInterstitial

// From the start: the engine's inventory binding hands the house interstitial factory to the
// ads API's settings; the mediation engine keeps it among its ad providers, so a config adapter of
// the house sdk ("Outfit7", "DEFAULT") fills the engine's interstitial from the house ad, whose
// show opens the house promo (app.promo.news.PendingRequests) over MainActivity.
@RunWith(RobolectricTestRunner::class)
class EngineHouseInterstitialTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
        // the house ad's statics outlive the activity (a new process starts without them)
        PromoInterstitial.instance = null
        PromoInterstitial.pendingRequests = null
        PromoInterstitial.listener = null
    }

    private val houseUnit = """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Outfit7","sI":"Outfit7","fI":"DEFAULT","aT":"interstitial","aLTS":5}]}}}"""

    private fun held() = (AdsHost.AdsHostHolder.instance as NavidadComponent).defaultInterstitialDisplayProvider.get().adDisplayRegistry.next()

    private fun engine(main: MainActivity) = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer")
        .apply { isAccessible = true }.get(main) as UnityPlayer

    private fun closed() = UnityPlayer.sentMessages.filter { it.method == "_OnInterstitialAdClosed" }.map { it.message }

    @Test
    fun theEnginesInterstitialFillsFromTheHouseAd() {
        val main = app.startWithAdUnit(backend, houseUnit)
        val ads = main.getAdManager()

        ads.loadInterstitialAd()
        idleUntil(60) { held() != null }
        assertEquals("Outfit7", held()!!.adapter.providerId)
        // The house ad was set up over MainActivity and its news (no address) is loaded.
        assertEquals(main, PromoInterstitial.instance!!.activity)
        assertTrue(PromoInterstitial.pendingRequests!!.news.loaded)

        // The backend had no promo news: the show opens nothing, the engine pauses and resumes, the
        // unit's listener hears the failed show (uploaded as "ad-show-failed") and no close comes.
        ads.showInterstitialAd()
        fun failed() = backend.requests.any { it.path == "/rest/data/v3/events" && it.body.contains("\"eid\":\"ad-show-failed\"") }
        idleUntil { failed() }
        assertTrue(failed())
        assertFalse(engine(main).isPaused)
        assertNull(PromoInterstitial.pendingRequests!!.dialog)
        assertEquals(emptyList<String>(), closed())
    }

    /**
     * The backend's promo news (its picture in the promo cache, as an earlier run left it); the
     * engine loads the house ad until the promo holds the news and shows it. Returns the promo.
     */
    private fun engineShowsTheHousePromo(main: MainActivity): PendingRequests {
        val base = "http://127.0.0.1:${backend.port}"
        backend.answer("/news/grid", """{"id":"g1","creatives":[{"id":"a","imgUrl":"$base/img/a.png","clkUrl":"https://store.invalid/a"}]}""")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        PromoImageHandler(CachePool(), File(app.filesDir, "promocreatives").path, "$base/img/a.png").fileStore.writeFile(png.toByteArray())
        val ads = main.getAdManager()
        ads.loadInterstitialAd()
        idleUntil(60) { held() != null && PromoInterstitial.pendingRequests?.isLoaded() == true }
        assertFalse(engine(main).isPaused)
        ads.showInterstitialAd()
        val promo = PromoInterstitial.pendingRequests!!
        idleUntil { promo.dialog?.isShowing == true }
        assertTrue(engine(main).isPaused)
        return promo
    }

    // From the start: the house promo's news comes from the app backend (its picture from the promo
    // cache); the engine's showInterstitialAd pauses the engine and opens the promo over MainActivity;
    // the promo's close button closes it, the engine resumes and hears the close of the house ad.
    @Test
    fun theEnginesHouseInterstitialShowsThePromoAndItsCloseResumesTheEngine() {
        val main = app.startWithAdUnit(backend, houseUnit)
        val promo = engineShowsTheHousePromo(main)
        assertEquals(main, promo.dialog!!.ownerActivity)
        val overlay = promo.dialog!!.window!!.decorView
        // the promo's one page, its creative
        assertEquals(1, overlay.requireViewById<NewsViewPager>(R.id.view_pager_news).adapter!!.count)
        val close = overlay.requireViewById<View>(R.id.image_close)
        close.performClick()
        idleUntil { closed().isNotEmpty() }
        assertEquals(listOf("{\"providerId\":\"Outfit7\",\"rewarded\":false,\"status\":\"success\"}"), closed())
        assertFalse(engine(main).isPaused)
        assertFalse(promo.wrapper.shown)
        assertNull(promo.dialog)
    }

    // Back on the promo closes it as its close button does.
    @Test
    fun backClosesTheHousePromo() {
        val main = app.startWithAdUnit(backend, houseUnit)
        val promo = engineShowsTheHousePromo(main)
        promo.dialog!!.onBackPressed()
        idleUntil { closed().isNotEmpty() }
        assertEquals(1, closed().size)
        assertFalse(engine(main).isPaused)
        assertNull(promo.dialog)
    }
}
