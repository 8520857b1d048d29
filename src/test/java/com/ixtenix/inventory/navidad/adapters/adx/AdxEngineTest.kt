package com.ixtenix.inventory.navidad.adapters.adx

import android.app.Application
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * GAM/AdX from the start: the backend's inventory config names an Ad Manager interstitial
 * adapter; the engine's registry builds the network's factory (AdxAdAdapterFactory), the waterfall's
 * load runs the adapter's Ad Manager load (the Google Mobile Ads stand-in fills), the engine shows it
 * over MainActivity and hears the dismissal as the close, with the network's provider id; Meta via GAM
 * (Audience Network through Ad Manager) the same way.
 */
@RunWith(AppKotlinClassesRunner::class)
class AdxEngineTest {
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
        MobileAds.noFill = false
    }

    @Test
    fun theEnginesInterstitialFillsFromAdManager() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Adx","sI":"Adx","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"/6499/interstitial"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Adx","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }

    /** The Ad Manager rewarded ad: leaving it after the reward, the engine hears the close as rewarded. */
    @Test
    fun theEnginesRewardedFillsFromAdManagerAndItsCloseCarriesTheReward() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Adx","sI":"Adx","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"placement":"/6499/rewarded"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Adx","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }

    /** The config's banner adapter: the Ad Manager banner view goes up in the engine's banner container. */
    @Test
    fun theEnginesBannerFillsFromAdManager() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_BANNER","adSelectors":{"w1":{"adAdapters":[{"aPI":"Adx","sI":"Adx","fI":"DEFAULT","aT":"banner","p":{"placement":"/6499/banner"}}]}}}""")
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { slot.childCount > 0 }
        assertTrue("no Ad Manager banner in the engine's container", slot.getChildAt(0) is AdManagerAdView)
    }

    /**
     * Meta via GAM: an Ad Manager adapter whose SDK (sI) is Audience Network starts that SDK before
     * its Ad Manager load; the engine shows the ad and hears the close with the SDK's provider id.
     */
    @Test
    fun metaViaAdManagerStartsAudienceNetworkAndTheEngineHearsTheClose() {
        AudienceNetworkAds::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Adx","sI":"AudienceNetwork","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"/6499/fan"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"AudienceNetwork","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
        assertTrue(AudienceNetworkAds.isInitialized(app))
    }

    /**
     * Where Ad Manager has no ad, the failed load ends the waterfall's wait on the adapter at once
     * (well before the waterfall's 30 s deadline), and the unit fills from the selector's next adapter.
     */
    @Test
    fun noFillFromAdManagerPassesTheUnitToTheNextAdapter() {
        MobileAds.noFill = true
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Adx","sI":"Adx","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"/6499/interstitial"}},{"aPI":"Facebook","sI":"Facebook","fI":"DEFAULT","aT":"interstitial","p":{"placement":"123_456"}}]}}}""").getAdManager()
        val held = (AdsHost.AdsHostHolder.instance as NavidadComponent).defaultInterstitialDisplayProvider.get().adDisplayRegistry
        ads.loadInterstitialAd()
        idleUntil(10) { held.next() != null }
        assertEquals("Facebook", held.next()?.adapter?.getAdapterName())
    }
}
