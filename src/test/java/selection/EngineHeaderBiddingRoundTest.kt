package selection

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import app.renderer.engineShowsHouseRtbInterstitial
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import io.bidmachine.BidMachine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

// From the start: the unit's selector is named by its type (DYNAMIC_MEDIATION_01), so the
// selection runs the header-bidding round: the house RTB loader (HB_LOADER) asks the auction the
// remote config names (the loopback backend's), and the BidMachine renderer (HB_RENDERER) loads the
// loader's bid, which the engine's interstitial shows.
@RunWith(RobolectricTestRunner::class)
class EngineHeaderBiddingRoundTest {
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
        BidMachine.sellerId = null
    }

    private fun startHbUnit(selector: String) = run {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startWithAdUnit(backend, """{"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"$selector":{"adAdapters":[
            {"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB_LOADER","aT":"interstitial","aLTS":5,
             "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"loopback","rendererIds":["BidMachine"]}},"bR":{"imp":[{"id":"1","tagid":"hb-interstitial"}]}}},
            {"aPI":"BidMachine","sI":"BidMachine","fI":"HB_RENDERER","aT":"interstitial","aLTS":5,"p":{"sellerId":"seller-1"}}]}}}""", config)
        // The active network names its type, as on a device (the bid request reads it), and has the
        // device's validated internet: without it the app reads the device offline once its cached
        // network state expires (20 s), and neither uploads its events nor asks a bid.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline()
        main
    }

    @Test
    fun theEnginesHbInterstitialFillsFromBidMachineWithTheAuctionsBid() {
        val ads = startHbUnit("DYNAMIC_MEDIATION_01").getAdManager()
        assertEquals(listOf("""{"providerId":"BidMachine","rewarded":false,"status":"success"}"""),
            app.engineShowsItsAd(ads, rewarded = false))
        assertEquals(1, backend.requests.count { it.path == "/rtb" })
        // The loaded renderer's load is reported: the analytics upload carries "ad-loaded".
        idleUntil(60) { backend.requests.any { it.path == "/rest/data/v3/events" && it.code == 200 && it.body.contains("\"eid\":\"ad-loaded\"") } }
        assertTrue(backend.requests.any { it.path == "/rest/data/v3/events" && it.code == 200 && it.body.contains("\"eid\":\"ad-loaded\"") })
    }

    // An OPTIMIZED_HYBRID_MEDIATION_01 unit (HbAdSelector) fills from its common provider: the house RTB
    // adapter of format HB loads the auction's bid and is released into the unit's store; the engine
    // shows it full screen.
    @Test
    fun theEnginesOptimizedUnitFillsFromItsCommonProvider() {
        app.engineShowsHouseRtbInterstitial(backend, selector = """"OPTIMIZED_HYBRID_MEDIATION_01":{"adAdapters":[
            {"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB","aT":"interstitial","aLTS":5,"ext":{"vPs":300,"bCs":{"loopback":{"networkId":"loopback"}},
             "bR":{"imp":[{"id":"1","tagid":"rtb-interstitial"}]},"rV":"2","iTs":["BANNER"]}}]}""")
        assertEquals(1, backend.requests.count { it.path == "/rtb" })
    }

    // No bid: the auction answers 204, so the loader holds no bid and the renderer has none to load;
    // the round ends on its stop conditions (reported as the selector stopped) without fill, and the
    // unit hears it closed: the engine's interstitial loads again, another round with another bid request.
    @Test
    fun withoutABidTheRoundEndsWithoutFill() {
        backend.respond("/rtb", 204)
        startHbUnit("DYNAMIC_MEDIATION_01").getAdManager().loadInterstitialAd()
        fun uploaded(event: String) = backend.requests.filter { it.path == "/rest/data/v3/events" && it.code == 200 }
            .any { it.body.contains("\"eid\":\"$event\"") }
        idleUntil(60) { uploaded("ad-selector-stopped") && backend.requests.count { it.path == "/rtb" } >= 2 }
        assertTrue(uploaded("ad-selector-stopped"))
        assertTrue(backend.requests.count { it.path == "/rtb" } >= 2)
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        assertNull(graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next())
    }
}
