package com.ixtenix.inventory.navidad.adapters.amazon

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import app.ads.rtb.RtbBidderSource
import backend.LoopbackBackend
import com.amazon.device.ads.AdRegistration
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/**
 * From the start: the registry's non-HB Amazon factory (navidad adapters/amazon/AmazonAdAdapterFactory)
 * builds the ads/amazon APS bidder for the engine's interstitial unit; its load starts the APS SDK with the
 * placement's app key and asks a bid for the placement's slot, which it keeps as its winner under the payload
 * bidder of its provider id.
 */
@RunWith(RobolectricTestRunner::class)
class AmazonBidderEngineTest {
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

    private fun load(bidders: String, unit: String = "DEFAULT_INTERSTITIAL", type: String = "interstitial"): NavidadComponent {
        ReflectionHelpers.setStaticField(AdRegistration::class.java, "appKey", null) // not started, as in a new process
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"$unit","adSelectors":{"w1":{"adAdapters":[{"aPI":"Amazon","sI":"Amazon","fI":"DEFAULT","aT":"$type","aLTS":5,
             "p":{"appKey":"app-1","apsSlotUuid":"slot-1"},"ext":{"bCs":{$bidders}}}]}}}""").getAdManager()
        if (type == "video") ads.loadRewardedAd() else ads.loadInterstitialAd()
        return AdsHost.AdsHostHolder.instance as NavidadComponent
    }

    @Test
    fun theEnginesInterstitialKeepsTheAmazonBid() {
        val graph = load(""""Amazon":{"networkId":"Amazon","rendererIds":["O7Rtb"]}""")
        val units = graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry
        idleUntil(60) { units.next() != null }

        assertTrue(AdRegistration.isInitialized())
        val bid = (units.next()!!.adapter as RtbBidderSource).winner
        assertEquals("Amazon", bid.extras["revenuePartner"])
        assertEquals("Amazon", bid.extras["adProvider"])
        assertTrue(bid.extras["auctionId"].toString().startsWith("slot-1:"))
        assertEquals(listOf("O7Rtb"), bid.bidderPayload.rendererIds)
    }

    // A bid with no payload bidder under the adapter's provider id can't be rendered: the load fails, no fill.
    @Test
    fun aBidWithoutItsBiddersConfigIsNoFill() {
        val graph = load(""""aps":{"networkId":"Amazon"}""")
        idleUntil(60) { AdRegistration.isInitialized() } // the bidder started the SDK for its request
        idleUntil(5) { false }

        assertNull(graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next())
    }

    // The rewarded ("video") bidder asks a video slot and takes the auction id from the video targeting.
    @Test
    fun theEnginesRewardedKeepsTheAmazonVideoBid() {
        val graph = load(""""Amazon":{"networkId":"Amazon"}""", "DEFAULT_REWARDED", "video")
        val units = graph.rewardedDisplayProvider.get().adDisplayRegistry
        idleUntil(60) { units.next() != null }

        val bid = (units.next()!!.adapter as RtbBidderSource).winner
        assertEquals("320x480", bid.headers["amznslots"]?.single())
        assertTrue(bid.extras["auctionId"].toString().startsWith("slot-1:"))
    }
}
