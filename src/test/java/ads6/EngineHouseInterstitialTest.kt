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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import promo.PromoInterstitial

// J27 from the start: the engine's inventory binding hands the house interstitial factory to the
// ads API's settings; the mediation engine keeps it among its ad providers, so a config adapter of
// the house sdk ("Outfit7", "DEFAULT") fills the engine's interstitial from the house ad.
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
    }

    @Test
    fun theEnginesInterstitialFillsFromTheHouseAd() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Outfit7","sI":"Outfit7","fI":"DEFAULT","aT":"interstitial","aLTS":5}]}}}""")
        val ads = main.getAdManager()
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        fun held() = graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next()

        ads.loadInterstitialAd()
        idleUntil(60) { held() != null }
        assertEquals("Outfit7", held()!!.adapter.providerId)
        // The house ad was set up over MainActivity and its news (no address) is loaded.
        assertEquals(main, PromoInterstitial.instance!!.activity)
        assertTrue(PromoInterstitial.pendingRequests!!.news.loaded)
    }
}
