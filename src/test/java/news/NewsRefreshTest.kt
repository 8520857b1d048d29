package news

import android.app.Application
import android.os.Looper
import androidx.appcompat.widget.TargetRunnable
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.promo.news.NewsData
import app.talbevio.CacheState
import app.talbevio.CoroutineService
import app.talbevio.TalbeVioContext
import app.talbevio.NewsAdProvider
import app.talbevio.TalbeVioData
import app.talbevio.TalbeVioDataFactory
import app.talbevio.TalbeVioDataParser
import app.talbevio.TalbeVioType
import backend.LoopbackBackend
import cache.CachePool
import gridnews.GridNewsDataFactory
import gridnews.GridNewsDataParser
import gridnews.GridNewsManager
import gridnews.GridNewsType
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import promo.image.ImageHandlerRegistry

// Data side: NewsPlugin.refreshNewsData posts TargetRunnable(proxy, 26); every news manager then fetches
// its news type from the app backend (the service discovery's base URL), parses it, makes the
// creatives' images ready and tells the news data callback.
@RunWith(RobolectricTestRunner::class)
class NewsRefreshTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()
    private val base = "http://127.0.0.1:${backend.port}"
    private val told = mutableListOf<Any?>()
    private val proxy = NewsGridDataProxy()
    private val registry = ImageHandlerRegistry().apply { cachePool = CachePool() }

    init {
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        graph.getSharedPreferences().edit().putString("ServiceDiscovery.appBaseUrl", base).commit()
        proxy.context = app
        proxy.preferences = graph.getSharedPreferences()
        proxy.countryCode = "SI"
    }

    @After
    fun stop() {
        backend.stop()
        AppComponent.instance = null
    }

    private fun grid() = GridNewsManager().apply {
        dataProxy = proxy
        dataFactory = GridNewsDataFactory().apply { parser = GridNewsDataParser() }
        newsType = GridNewsType()
        imageRegistry = registry
        context = app
        setNewsDataCallback { told += it }
    }

    private fun creative(id: String, image: String) = "{\"id\":\"$id\",\"imgUrl\":\"$base$image\",\"clkUrl\":\"https://store.example/$id\"}"

    private fun refresh() {
        TargetRunnable(proxy, 26).run()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun refreshFetchesParsesAndPreparesTheNews() {
        backend.answer("/news/grid", "{\"id\":\"g1\",\"aP\":true,\"creatives\":[${creative("a", "/img/a.png")},${creative("b", "/img/b.png")},{\"id\":\"c\"}]}")
        backend.respond("/img/b.png", 404)
        val manager = grid()

        refresh()

        // One request for the news (with the player's country), one for each image.
        val news = backend.requests.first { it.path == "/news/grid" }
        assertEquals("SI", news.query["country"])
        val data = told.single() as NewsData
        assertSame(manager.currentAd.data, data)
        assertTrue(data.autoPlay)
        // The creative without an image is left out; the one whose image failed is not ready.
        assertEquals(listOf("a", "b"), data.placements.map { it.id })
        assertEquals(listOf("a"), manager.currentAd.readyItems.map { it.data.id })
        assertTrue(manager.available)
        // The image is cached: it is read from the disk the next time, not fetched again.
        assertTrue(java.io.File(manager.currentAd.items[0].picture.fileStore.filePath).length() > 0)
    }

    @Test
    fun gridNewsWaitsForTheNextSessionAndAFailedFetchKeepsTheNews() {
        backend.answer("/news/grid", "{\"id\":\"g1\",\"creatives\":[${creative("a", "/img/a.png")}]}")
        val manager = grid()
        refresh()
        val first = manager.currentAd

        // A newer grid news waits as pending while one is held.
        backend.answer("/news/grid", "{\"id\":\"g2\",\"creatives\":[${creative("b", "/img/b.png")}]}")
        refresh()
        assertSame(first, manager.currentAd)
        assertEquals("g2", manager.pendingAd.data.id)
        manager.show(manager.pendingAd, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("g2", manager.currentAd.data.id)
        assertNull(manager.pendingAd)

        // The backend fails: the news held stays.
        backend.respond("/news/grid", 500)
        refresh()
        assertEquals("g2", manager.currentAd.data.id)
        assertTrue(manager.available)

        // The backend has no valid creative: the news is dropped and the callback told null.
        backend.respond("/news/grid", 200)
        backend.answer("/news/grid", "{\"id\":\"g3\",\"creatives\":[]}")
        refresh()
        assertNull(manager.currentAd)
        assertFalse(manager.available)
        assertNull(told.last())

        // A news none of whose images can be had counts as none: still none, nothing told.
        backend.answer("/news/grid", "{\"id\":\"g4\",\"creatives\":[${creative("d", "/img/d.png")}]}")
        backend.respond("/img/d.png", 404)
        val toldBefore = told.size
        refresh()
        assertNull(manager.currentAd)
        assertEquals(toldBefore, told.size)
    }

    @Test
    fun manualNewsKeepsItsPlacementsAndButtons() {
        backend.answer("/news/manual", "{\"id\":\"m1\",\"sP\":\"none\",\"pP\":[\"pause\",\"x\",\"end\"],\"creatives\":[{\"id\":\"a\",\"imgUrl\":\"$base/img/a.png\",\"btIU\":\"$base/img/btn.png\"},{\"id\":\"b\",\"imgUrl\":\"$base/img/b.png\"}]}")
        val manager = NewsAdProvider().apply {
            dataProxy = proxy
            dataFactory = TalbeVioDataFactory().apply { parser = TalbeVioDataParser() }
            newsType = TalbeVioType()
            imageRegistry = registry
            context = app
            setNewsDataCallback { told += it }
        }

        refresh()

        val data = told.single() as TalbeVioData
        // A creative without a button image is not valid manual news.
        assertEquals(listOf("a"), data.placements.map { it.id })
        assertEquals(listOf(CacheState.PAUSE, CacheState.END), data.placementPolicies)
        assertEquals(CoroutineService.NONE, data.showPolicy)
        assertTrue(manager.handlers.single().view.isDataReady)
        assertEquals(0, (manager.currentAd as TalbeVioContext).openCount)
    }
}
