package com.ixtenix.inventory.navidad.adapters.fyber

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
 * Fyber from the start: the backend's inventory config names a Fyber interstitial adapter;
 * the engine's registry builds the network's factory (FyberAdAdapterFactory), whose
 * ads/error/mapping interstitial starts the SDK with the placement's app id, requests the slot and
 * shows the ad over MainActivity; the engine hears the close with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class FyberEngineTest {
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
    fun theEnginesInterstitialFillsFromFyber() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Fyber","sI":"Fyber","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"appId":"fyber-app","slotId":"fyber-slot"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Fyber","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }

    // The config's rewarded ("video"): the first-commit adapters/fyber rewarded fills and its dismissal
    // reaches the engine as the close (the stand-in plays no video through, so no reward).
    @Test
    fun theEnginesRewardedFillsFromFyber() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Fyber","sI":"Fyber","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"appId":"fyber-app","slotId":"fyber-slot"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Fyber","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }
}
