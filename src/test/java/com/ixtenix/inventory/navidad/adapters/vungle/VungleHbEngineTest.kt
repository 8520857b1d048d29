package com.ixtenix.inventory.navidad.adapters.vungle

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Vungle header bidding from the start: the unit's header-bidding round asks the house
 * auction (HB_LOADER, whose bidder lists Vungle's renderer), the registry's VungleHBAdAdapterFactory
 * builds the HB interstitial (HB_RENDERER), which loads the auction's bid through the Vungle SDK;
 * the engine shows it and hears the close with Vungle's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class VungleHbEngineTest {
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
    fun theEnginesHbInterstitialFillsFromVungleWithTheAuctionsBid() {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startWithAdUnit(backend, """{"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"DYNAMIC_MEDIATION_01":{"adAdapters":[
            {"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB_LOADER","aT":"interstitial","aLTS":5,
             "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"loopback","rendererIds":["Vungle"]}},"bR":{"imp":[{"id":"1","tagid":"hb-interstitial"}]}}},
            {"aPI":"Vungle","sI":"Vungle","fI":"HB_RENDERER","aT":"interstitial","aLTS":5,"p":{"appId":"vungle-app","placement":"INTERSTITIAL-HB"}}]}}}""", config)
        // The active network names its type, as on a device (the bid request reads it).
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline() // the Wi-Fi network has the validated internet (the app reads its cached state again after 20 s)

        assertEquals(listOf("""{"providerId":"Vungle","rewarded":false,"status":"success"}"""),
            app.engineShowsItsAd(main.getAdManager(), rewarded = false))
        assertEquals(1, backend.requests.count { it.path == "/rtb" })
    }
}
