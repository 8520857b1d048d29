package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import io.bidmachine.BidMachine
import org.junit.After
import ads.adapter.AdFilterBuilder
import ads.execution.CoroutinesTaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import app.inventory2.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * BidMachine from the start: the backend's inventory config names a BidMachine
 * header-bidding renderer interstitial; the engine's registry builds the network's factory
 * (navidad adapters/bidmachine/BidmachineAdAdapterFactory), and the engine's interstitial loads its
 * HB interstitial, which starts the SDK with the placement's seller id before it looks for the
 * auction's bid.
 */
@RunWith(RobolectricTestRunner::class)
class BidmachineEngineTest {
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

    @Test
    fun theEnginesInterstitialStartsBidMachineWithTheConfigsSeller() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"BidMachine","sI":"BidMachine","fI":"HB_RENDERER","aT":"interstitial","aLTS":5,"p":{"sellerId":"seller-1"}}]}}}""").getAdManager()
        ads.loadInterstitialAd()
        idleUntil(60) { BidMachine.sellerId != null }
        assertEquals("seller-1", BidMachine.sellerId)
    }

    // The network's factory claims the network's header-bidding renderer adapters only, and builds
    // the HB adapter of the config's type; a type it has no adapter for builds nothing.
    @Test
    fun theBidmachineFactoryBuildsTheHbAdaptersOfItsNetwork() {
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Main), Dispatchers.Main)
        val services = AppServices(null, null, null, null, AdapterProxyRegistry(), executor)
        val factory = BidmachineAdAdapterFactory(services, AdFilterBuilder())
        val config = NavidAdConfig.AdapterConfig("BidMachine", AdRequestType.HB_RENDERER, adProviderId = "BidMachine", placement = mapOf("sellerId" to "seller-1"))
        fun build(type: String) = factory.createAdapter(type, executor, config, NavidAdConfig.SelectorConfig(), null)

        assertTrue(factory.isMatchingFactory("bidmachine", AdRequestType.HB_RENDERER))
        assertFalse(factory.isMatchingFactory("BidMachine", AdRequestType.DEFAULT))
        assertEquals(BidmachineHbInterstitialAdapter::class, build("interstitial")!!::class)
        assertEquals(BidmachineHbRewardedInterstitialAdapter::class, build("video")!!::class)
        assertNull(build("banner"))
    }
}
