package com.ixtenix.inventory.navidad.adapters.applovin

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
 * AppLovin from the start: the backend's inventory config names an AppLovin interstitial
 * adapter; the engine's registry builds the network's factory (ApplovinAdAdapterFactory), whose
 * app/applovin interstitial starts the SDK with the placement's SDK key, loads the zone once the
 * SDK is ready (CallbackLambda's case 1) and shows the ad over MainActivity; the engine hears the
 * close with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class ApplovinEngineTest {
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
    fun theEnginesInterstitialFillsFromApplovin() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"AppLovin","sI":"AppLovin","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"sdkKey":"applovin-key","zoneId":"zone-1"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"AppLovin","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }
}
