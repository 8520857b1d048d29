package com.ixtenix.inventory.navidad.adapters.facebook

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.talkingtomtimerush.R
import com.facebook.ads.AdView
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Meta Audience Network, direct, from the start: the backend's inventory config names a
 * Facebook interstitial adapter; the engine's registry builds the network's factory
 * (FacebookAdAdapterFactory), whose ads/facebook interstitial starts the SDK, loads the placement
 * and shows the ad over MainActivity; the engine hears the close with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookEngineTest {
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
    fun theEnginesInterstitialFillsFromAudienceNetwork() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Facebook","sI":"Facebook","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"123_456"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Facebook","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }

    // The config's rewarded ("video") adapter: the user leaves the ad after the video completed, so
    // the engine hears the close with the reward.
    @Test
    fun theEnginesRewardedFillsFromAudienceNetwork() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Facebook","sI":"Facebook","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"placement":"123_789"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Facebook","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }

    // Meta bidding (HB_RENDERER): the unit's header-bidding round asks the house auction, whose bidder
    // lists the Facebook renderer, with the network's bidder token; the renderer loads the auction's
    // bid through the SDK, and the engine shows it and hears the close with Facebook's provider id.
    @Test
    fun theEnginesHbInterstitialFillsFromAudienceNetworkWithTheAuctionsBid() {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val main = app.startWithAdUnit(backend, """{"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"DYNAMIC_MEDIATION_01":{"adAdapters":[
            {"aPI":"O7Rtb","sI":"O7Rtb","fI":"HB_LOADER","aT":"interstitial","aLTS":5,
             "ext":{"vPs":300,"bCs":{"loopback":{"networkId":"Facebook","rendererIds":["Facebook"]}},"bR":{"imp":[{"id":"1","tagid":"hb-interstitial"}]}}},
            {"aPI":"Facebook","sI":"Facebook","fI":"HB_RENDERER","aT":"interstitial","aLTS":5,"p":{"placement":"123_456"}}]}}}""", config)
        // The active network names its type (the bid request reads it) and has validated internet.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.goOnline()

        assertEquals(listOf("""{"providerId":"Facebook","rewarded":false,"status":"success"}"""),
            app.engineShowsItsAd(main.getAdManager(), rewarded = false))
        // The auction was asked once, with the network's bidder token for the bidder that lists it.
        val bidRequest = JSONObject(backend.requests.single { it.path == "/rtb" }.body)
        assertTrue(bidRequest.getJSONArray("imp").getJSONObject(0).getJSONObject("ext").getJSONObject("loopback").getString("token").isNotEmpty())
    }

    // The config's banner adapter: the network's banner view goes up in the engine's banner
    // container, and the engine's hide takes it out.
    @Test
    fun theEnginesBannerFillsFromAudienceNetwork() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_BANNER","adSelectors":{"w1":{"adAdapters":[{"aPI":"Facebook","sI":"Facebook","fI":"DEFAULT","aT":"banner","p":{"placement":"123_321"}}]}}}""")
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { slot.childCount > 0 }
        assertTrue("no Audience Network banner in the engine's container", slot.getChildAt(0) is AdView)
        main.getAdManager().setBannerAdVisible(false)
        idleUntil { slot.childCount == 0 }
    }
}
