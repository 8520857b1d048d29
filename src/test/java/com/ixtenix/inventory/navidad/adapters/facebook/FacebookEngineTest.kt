package com.ixtenix.inventory.navidad.adapters.facebook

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
 * J43 (Meta Audience Network, direct) from the start: the backend's inventory config names a
 * Facebook interstitial adapter; the engine's registry builds the network's factory
 * (FacebookAdAdapterFactory), whose ads/facebook interstitial starts the SDK, loads the placement
 * and shows the ad over MainActivity; the engine hears the close with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookEngineTest {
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
    fun theEnginesInterstitialFillsFromAudienceNetwork() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Facebook","sI":"Facebook","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"123_456"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Facebook","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }

    // The config's rewarded ("video") adapter: the user leaves the ad after the video completed, so
    // the engine hears the close with the reward.
    @Test
    fun theEnginesRewardedFillsFromAudienceNetwork() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Facebook","sI":"Facebook","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"placement":"123_789"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Facebook","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }
}
