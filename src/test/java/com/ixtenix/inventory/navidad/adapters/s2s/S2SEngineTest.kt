package com.ixtenix.inventory.navidad.adapters.s2s

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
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

/**
 * S2S from the start: the backend's inventory config names an S2S interstitial adapter; the
 * engine's registry builds the network's factory (S2SAdAdapterFactory), the waterfall's load makes
 * the query info, posts one OpenRTB bid request to the engine's RTB endpoint (the remote config's
 * "hBUs": the loopback auction) and loads the winning bid's markup in Ad Manager (the Google Mobile
 * Ads stand-in); the engine's show opens the ad over MainActivity and, leaving it, the engine hears
 * its close.
 */
@RunWith(RobolectricTestRunner::class)
class S2SEngineTest {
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
    fun theEnginesInterstitialFillsThroughTheS2SBid() {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"S2S","sI":"S2S","fI":"S2S","aT":"interstitial","aLTS":5,
             "p":{"placement":"/6499/s2s-interstitial"},"ext":{"bR":{"imp":[{"id":"1","tagid":"s2s-interstitial"}]}}}]}}}""", config).getAdManager()
        assertEquals(listOf("""{"providerId":"S2S","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
        assertEquals(1, backend.requests.count { it.path == "/rtb" })
    }

    /** The S2S rewarded ("video"): the factory builds it, its bid is asked, and leaving it the engine hears the rewarded close. */
    @Test
    fun theEnginesRewardedFillsThroughTheS2SBid() {
        val base = "http://127.0.0.1:${backend.port}"
        val config = """{"revision":1,"ad":{"provider":"house"},"serviceDiscovery":{"configUrl":"$base"},"hBUs":["$base/rtb"]}"""
        backend.answer("/rest/talkingFriends/v5", config)
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"S2S","sI":"S2S","fI":"S2S","aT":"video","aLTS":5,
             "p":{"placement":"/6499/s2s-rewarded"},"ext":{"bR":{"imp":[{"id":"1","tagid":"s2s-rewarded"}]}}}]}}}""", config).getAdManager()
        assertEquals(listOf("""{"providerId":"S2S","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
        assertEquals(1, backend.requests.count { it.path == "/rtb" })
    }
}
