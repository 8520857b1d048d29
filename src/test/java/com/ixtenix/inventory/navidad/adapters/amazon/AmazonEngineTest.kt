package com.ixtenix.inventory.navidad.adapters.amazon

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import ads.amazon.AmazonHbProxy
import ads.model.AdType
import backend.LoopbackBackend
import com.amazon.device.ads.AdRegistration
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.engineShowsItsAd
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Amazon APS header bidding from the start: the backend's config gives the engine's
 * interstitial unit an Amazon HB pre-loader; the engine's registry builds the network's factory
 * (navidad adapters/amazon/AmazonHbAdAdapterFactory), and the engine's load runs the pre-loader,
 * which starts the APS SDK with the placement's app key, asks a bid for the placement's slot and
 * keeps it as the network's signal for the HB round's request.
 */
@RunWith(RobolectricTestRunner::class)
class AmazonEngineTest {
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
        AmazonHbProxy.setBidParams(AdType.INTERSTITIAL, null)
    }

    @Test
    fun theEnginesInterstitialBidsThroughTheAmazonPreLoader() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Amazon","sI":"Amazon","fI":"HB_PRE_LOADER","aT":"interstitial","aLTS":5,"p":{"appKey":"app-1","apsSlotUuid":"slot-1"}}]}}}""").getAdManager()
        ads.loadInterstitialAd()
        idleUntil(60) { AmazonHbProxy.getBidParams(AdType.INTERSTITIAL).isNotEmpty() }

        assertTrue(AdRegistration.isInitialized())
        val signal = AmazonHbProxy.getBidParams(AdType.INTERSTITIAL)["Amazon"] as Map<*, *>
        assertEquals("9999x9999", signal["priceSlot"])
        assertTrue(signal["payload"].toString().startsWith("slot-1:"))
        // In a waterfall selector (no HB round) the pre-loader's bid counts as the unit's fill.
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        idleUntil(10) { graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next() != null }
        assertTrue(graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next() != null)
    }

    // From the start: the unit's header-bidding round runs the Amazon pre-loader (HB_PRE_LOADER),
    // whose APS bid goes as Amazon's signal into the house auction's request (HB_LOADER, its "aps"
    // bidder); the auction's bid for Amazon's renderer is loaded by the Amazon HB renderer through the
    // APS SDK; the engine shows it and hears the close with Amazon's provider id.
    @Test
    fun theEnginesHbInterstitialRendersTheAuctionsBidThroughAmazon() {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startWithAdUnit(backend, """{"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"DYNAMIC_MEDIATION_01":{"adAdapters":[
            {"aPI":"Amazon","sI":"Amazon","fI":"HB_PRE_LOADER","aT":"interstitial","aLTS":5,"p":{"appKey":"app-1","apsSlotUuid":"slot-1"}},
            {"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB_LOADER","aT":"interstitial","aLTS":5,
             "ext":{"vPs":300,"bCs":{"aps":{"networkId":"Amazon"},"loopback":{"networkId":"loopback","rendererIds":["Amazon"]}},"bR":{"imp":[{"id":"1","tagid":"hb-interstitial"}]}}},
            {"aPI":"Amazon","sI":"Amazon","fI":"HB_RENDERER","aT":"interstitial","aLTS":5,"p":{"appKey":"app-1","apsSlotUuid":"slot-1"}}]}}}""", config)
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline() // the Wi-Fi network has the validated internet (the app reads its cached state again after 20 s)

        assertEquals(listOf("""{"providerId":"Amazon","rewarded":false,"status":"success"}"""),
            app.engineShowsItsAd(main.getAdManager(), rewarded = false))
        val bidRequest = backend.requests.single { it.path == "/rtb" }.body
        assertTrue(bidRequest, bidRequest.contains("\"aps\":{") && bidRequest.contains("\"payload\":\"slot-1:"))
    }
}
