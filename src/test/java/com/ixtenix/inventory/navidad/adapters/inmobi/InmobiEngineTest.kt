package com.ixtenix.inventory.navidad.adapters.inmobi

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
 * InMobi from the start: the backend's inventory config names an InMobi interstitial adapter;
 * the engine's registry builds the network's factory (InmobiAdAdapterFactory), whose inmobi/
 * interstitial starts the SDK with the placement's account key, loads the placement and shows the
 * ad over MainActivity; the engine hears the close with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class InmobiEngineTest {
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
    fun theEnginesInterstitialFillsFromInmobi() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"InMobi","sI":"InMobi","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"key":"inmobi-account","placement":"1600000001"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"InMobi","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }
}
