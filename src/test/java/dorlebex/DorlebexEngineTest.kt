package dorlebex

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.view.ViewGroup
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.talkingtomtimerush.R
import com.dorlebex.sdk.api.ads.banner.DorlebexBannerView
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Dorlebex from the start: the backend's config gives the engine's interstitial unit one
 * Dorlebex adapter; the network source builds it over the interstitial provider factory
 * app.services.ServiceRegistry registered (navidad DorlebexFactory.InterstitialFactory), the
 * provider starts the SDK with the placement's publisher and loads its ad, the engine's show plays
 * it, and the engine hears the close with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class DorlebexEngineTest {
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
    fun theEnginesInterstitialFillsFromDorlebex() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Dorlebex","sI":"Dorlebex","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"publisherId":"pub-1","securityToken":"token-1"}}]}}}""")

        val ads = main.getAdManager()
        assertEquals(listOf("""{"providerId":"Dorlebex","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false, plainScreen = false))
    }

    // The banner: the network source matches Dorlebex but declines a banner (the installers register
    // no mediation banner provider for it), so the registry hands the config on to navidad's
    // DorlebexAdAdapterFactory, whose banner (g.p.f.b.i.m.DorlebexBannerAd) loads the SDK's view through the proxy,
    // and the view goes up in the engine's banner container.
    @Test
    fun theEnginesBannerFillsFromDorlebex() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_BANNER","adSelectors":{"w1":{"adAdapters":[{"aPI":"Dorlebex","sI":"Dorlebex","fI":"DEFAULT","aT":"banner","p":{"publisherId":"pub-1","securityToken":"token-1"}}]}}}""")
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { slot.childCount > 0 }
        assertTrue("no Dorlebex banner in the engine's container", slot.getChildAt(0) is DorlebexBannerView)
        main.getAdManager().setBannerAdVisible(false)
        idleUntil { slot.childCount == 0 }
    }
}
