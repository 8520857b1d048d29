package com.ixtenix.inventory.navidad.adapters.mobvista

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.mobvista.MobvistaProxy
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Mintegral from the start: the backend's inventory config names a Mintegral (Mobvista)
 * interstitial adapter; the engine's registry builds the network's factory (MobvistaAdAdapterFactory),
 * the waterfall's load starts the SDK and loads the interstitial (the Mintegral stand-in fills), the
 * engine shows it over MainActivity and hears the close, with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class MobvistaEngineTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    // The SDK starts once a process; this test's process (a new application) starts it again.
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

    @Test
    fun theEnginesInterstitialFillsFromMintegral() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Mobvista","sI":"Mobvista","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"appId":"mb-app","sign":"mb-key","placement":"mb-placement","unitId":"mb-unit"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Mobvista","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }
}
