package com.ixtenix.inventory.navidad.adapters.smaato

import android.app.Application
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
import com.smaato.sdk.core.SmaatoSdk
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Smaato from the start: the backend's inventory config names a Smaato interstitial (or
 * rewarded) adapter; the engine's registry builds the network's factory (SmaatoAdAdapterFactory), the
 * waterfall's load starts the SDK for the publisher and requests the ad space (the Smaato stand-in
 * fills), the engine shows it over MainActivity and hears the close, with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class SmaatoEngineTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    // The SDK starts once a process; this test's process (a new application) starts it again.
    @Before
    fun newProcess() {
        SmaatoSdk.application = null
    }

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun theEnginesInterstitialFillsFromSmaato() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Smaato","sI":"Smaato","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"publisherId":"1100042525","placement":"130626426"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Smaato","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }

    /** The Smaato rewarded: the SDK rewards as the ad ends, and the engine hears the close as rewarded. */
    @Test
    fun theEnginesRewardedFillsFromSmaatoAndItsCloseCarriesTheReward() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Smaato","sI":"Smaato","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"publisherId":"1100042525","placement":"130626427"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Smaato","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }

    /**
     * A rewarded adapter of type rewarded-interstitial serves the slot with Smaato's plain
     * interstitial, which has no reward of its own: its close grants the reward.
     */
    @Test
    fun aRewardedInterstitialOfSmaatoRewardsOnItsClose() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Smaato","sI":"Smaato","fI":"DEFAULT","aT":"rewarded-interstitial","aLTS":5,"p":{"publisherId":"1100042525","placement":"130626428"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Smaato","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }

    /**
     * Where Smaato has no ad for the ad space, the failed request ends the waterfall's wait on the
     * adapter at once (well before its 30 s), and the unit fills from the selector's next adapter.
     */
    @Test
    fun noFillFromSmaatoPassesTheUnitToTheNextAdapter() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Smaato","sI":"Smaato","fI":"DEFAULT","aT":"interstitial","aLTS":30,"p":{"publisherId":"1100042525","placement":""}},{"aPI":"Facebook","sI":"Facebook","fI":"DEFAULT","aT":"interstitial","p":{"placement":"123_456"}}]}}}""").getAdManager()
        val held = (AdsHost.AdsHostHolder.instance as NavidadComponent).defaultInterstitialDisplayProvider.get().adDisplayRegistry
        ads.loadInterstitialAd()
        idleUntil(10) { held.next() != null }
        assertEquals("Facebook", held.next()?.adapter?.getAdapterName())
    }
}
