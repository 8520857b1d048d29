package com.ixtenix.inventory.navidad.adapters.mytarget

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.my.target.common.MyTargetPrivacy
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * myTarget from the start: the backend's inventory config names a MyTarget adapter; the
 * engine's registry builds the network's factory (MytargetAdAdapterFactory), whose adapter starts
 * the SDK, loads the placement's slot and shows the ad over MainActivity; the engine hears the close
 * with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class MytargetEngineTest {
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
    fun theEnginesInterstitialFillsFromMytarget() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"MyTarget","sI":"MyTarget","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"slotId":"6481"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"MyTarget","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }

    /** The factory copies the config's data-sharing flag (aDS) into the payload the adapter applies as the SDK's consent. */
    @Test
    fun aRewardedAdWithDataSharingGivesTheSdkTheUsersConsentAndRewards() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"MyTarget","sI":"MyTarget","fI":"DEFAULT","aT":"video","aLTS":5,"aDS":true,"p":{"slotId":"6482"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"MyTarget","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
        assertEquals(true, MyTargetPrivacy.userConsent())
    }
}
