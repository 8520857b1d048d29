package com.ixtenix.inventory.navidad.adapters.vungle

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import ads.format.AdRequestType
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vungle.adapter.VungleHbInterstitialAdapter

/**
 * J33/J49 (Vungle header bidding) from the start: the engine's graph finds the registry's
 * VungleHBAdAdapterFactory among its network factories; it is the one factory that claims the
 * network's header-bidding renderer adapters, and for the config's interstitial it builds the HB
 * interstitial (no other type).
 */
@RunWith(RobolectricTestRunner::class)
class VungleHbEngineTest {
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
    fun theEnginesFactoriesBuildTheVungleHbInterstitial() {
        app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Vungle","sI":"Vungle","fI":"HB_RENDERER","aT":"interstitial","aLTS":5,"p":{"appId":"vungle-app","placement":"INTERSTITIAL-HB"}}]}}}""")
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        val factory = graph.extraAdapterSourcesProvider.get().single { it.isMatchingFactory("Vungle", AdRequestType.HB_RENDERER) }
        val config = NavidAdConfig.AdapterConfig("Vungle", AdRequestType.HB_RENDERER, adProviderId = "Vungle", placement = mapOf("appId" to "vungle-app", "placement" to "INTERSTITIAL-HB"))
        fun build(type: String) = factory.createAdapter(type, graph.appServicesProvider.get().complianceService, config, NavidAdConfig.SelectorConfig(), null)

        assertEquals(VungleHbInterstitialAdapter::class, build("interstitial")!!::class)
        assertNull(build("banner"))
    }
}
