package com.ixtenix.inventory.navidad.adapters.mobvista

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import app.mobvista.MobvistaProxy
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.MainActivity
import com.ixtenix.talkingtomtimerush.R
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.mbridge.msdk.out.MBBannerView
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import com.ixtenix.inventory.navidad.adapters.adx.AppKotlinClassesRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Mintegral header bidding from the start: the unit's header-bidding round asks the house
 * auction (HB_LOADER, whose bidder lists Mobvista's renderer); the registry builds the first commit's
 * MobvistaHBAdAdapterFactory in its written form (presentation.AppServices, AdapterFilterFactory), whose
 * HB interstitial (HB_RENDERER) loads the auction's bid through the Mintegral stand-in; the engine shows
 * it and hears the close with Mobvista's provider id.
 */
@RunWith(AppKotlinClassesRunner::class) // the HB adapter reads its bid through kotlin.jvm.internal.g_2
class MobvistaHbEngineTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @Before
    fun newProcess() {
        MobvistaProxy.initialized = false
    }

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    /** Starts with a header-bidding [unit] of ad type [type]: the house loader, whose bidder lists [rendererIds], and Mintegral's renderer, which waits [wait] seconds for its load. */
    private fun startHbUnit(rendererIds: String, wait: Int = 5, unit: String = "DEFAULT_INTERSTITIAL", type: String = "interstitial"): MainActivity {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startWithAdUnit(backend, """{"apiName":"$unit","adSelectors":{"DYNAMIC_MEDIATION_01":{"adAdapters":[
            {"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB_LOADER","aT":"$type","aLTS":5,
             "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"Mobvista","rendererIds":[$rendererIds]}},"bR":{"imp":[{"id":"1","tagid":"hb-interstitial"}]}}},
            {"aPI":"Mobvista","sI":"Mobvista","fI":"HB_RENDERER","aT":"$type","aLTS":$wait,"p":{"appId":"mb-app","sign":"mb-key","placement":"mb-placement","unitId":"mb-unit"}}]}}}""", config)
        // The active network names its type, as on a device (the bid request reads it).
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline()
        return main
    }

    @Test
    fun theEnginesHbInterstitialFillsFromMintegralWithTheAuctionsBid() {
        val main = startHbUnit("\"Mobvista\"")
        assertEquals(listOf("""{"providerId":"Mobvista","rewarded":false,"status":"success"}"""),
            app.engineShowsItsAd(main.getAdManager(), rewarded = false))
        assertEquals(1, backend.requests.count { it.path == "/rtb" })
    }

    /** The HB rewarded (video) loads the bid on the SDK's video load and its close carries the reward. */
    @Test
    fun theEnginesHbRewardedFillsFromMintegralAndItsCloseCarriesTheReward() {
        val main = startHbUnit("\"Mobvista\"", unit = "DEFAULT_REWARDED", type = "video")
        assertEquals(listOf("""{"providerId":"Mobvista","rewarded":true,"status":"success"}"""),
            app.engineShowsItsAd(main.getAdManager(), rewarded = true))
    }

    /** The HB banner loads the bid and its view goes up in the engine's banner container; the engine's hide takes it out. */
    @Test
    fun theEnginesHbBannerFillsFromMintegral() {
        val main = startHbUnit("\"Mobvista\"", unit = "DEFAULT_BANNER", type = "banner")
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        fun shown(group: ViewGroup = slot): MBBannerView? = (0 until group.childCount).map(group::getChildAt)
            .firstNotNullOfOrNull { it as? MBBannerView ?: (it as? ViewGroup)?.let(::shown) }
        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { shown() != null }
        assertTrue("no Mintegral banner in the engine's container", shown() != null)
        main.getAdManager().setBannerAdVisible(false)
        idleUntil { shown() == null }
        assertNull(shown())
    }

    /**
     * A bid whose bidder lists another renderer is none of Mintegral's: its HB interstitial has no bid to
     * load, tells its provider so at once (it does not wait out its 60 s), and the round ends without fill.
     */
    @Test
    fun aBidForAnotherRendererEndsTheRoundWithoutMintegralsWait() {
        startHbUnit("\"BidMachine\"", wait = 60).getAdManager().loadInterstitialAd()
        fun uploaded(event: String) = backend.requests.filter { it.path == "/rest/data/v3/events" && it.code == 200 }
            .any { it.body.contains("\"eid\":\"$event\"") }
        idleUntil(40) { uploaded("ad-selector-stopped") }
        assertTrue(uploaded("ad-selector-stopped"))
        // The unit hears the round closed, so the engine's interstitial loads again (more bid requests).
        assertTrue(backend.requests.count { it.path == "/rtb" } >= 1)
        assertNull((AdsHost.AdsHostHolder.instance as NavidadComponent).defaultInterstitialDisplayProvider.get().adDisplayRegistry.next())
    }
}
