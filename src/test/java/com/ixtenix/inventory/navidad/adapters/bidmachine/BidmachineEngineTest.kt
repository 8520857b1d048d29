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
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J52 (BidMachine) from the start: the backend's inventory config names a BidMachine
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
}
