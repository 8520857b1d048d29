package com.ixtenix.inventory.navidad.adapters.supersonic

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import android.view.ViewGroup
import android.widget.FrameLayout
import ads4.AdsViewFactory
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ixtenix.talkingtomtimerush.R
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import com.ixtenix.inventory.navidad.adapters.adx.AppKotlinClassesRunner

/**
 * ironSource demand-only from the start: the backend's inventory config names an ironSource
 * (SupersonicAds) interstitial adapter; the engine's registry builds the network's factory
 * (SupersonicAdAdapterFactory) over the factory layer, whose demand-only interstitial starts the
 * SDK with the placement's app key through SupersonicDemandOnlyManager and loads the placement's
 * instance (the ironSource stand-in fills); the engine shows it over MainActivity and hears the
 * close, with the network's provider id. The SDK's load error goes through the app's merged class
 * kotlin.jvm.internal.m0_2, which AppKotlinClassesRunner loads in the sandbox.
 */
@RunWith(AppKotlinClassesRunner::class)
class SupersonicEngineTest {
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
    fun theEnginesInterstitialFillsFromIronSource() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"SupersonicAds","sI":"SupersonicAds","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"appId":"is-app","instanceId":"is-instance"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"SupersonicAds","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
        assertEquals("is-app", IronSource.appKey)
        // The manager starts the SDK with both flags the inverse of the adapter's flag (on here).
        assertEquals(mapOf("is_child_directed" to "false", "is_deviceid_optout" to "false"), IronSource.metaData)
    }

    /** The demand-only rewarded video: leaving it after the reward, the engine hears the close as rewarded. */
    @Test
    fun theEnginesRewardedFillsFromIronSourceAndItsCloseCarriesTheReward() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"SupersonicAds","sI":"SupersonicAds","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"appId":"is-app","instanceId":"is-rewarded"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"SupersonicAds","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }

    /**
     * Where ironSource has no ad for the instance, its load error (through the SDK code table, as
     * the adapters' load error) ends the waterfall's wait on the adapter at once, well before its
     * load timeout (30 s), and the unit fills from the selector's next adapter.
     */
    @Test
    fun noFillFromIronSourcePassesTheUnitToTheNextAdapter() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"SupersonicAds","sI":"SupersonicAds","fI":"DEFAULT","aT":"interstitial","aLTS":30,"p":{"appId":"is-app","instanceId":""}},{"aPI":"Facebook","sI":"Facebook","fI":"DEFAULT","aT":"interstitial","p":{"placement":"123_456"}}]}}}""").getAdManager()
        val held = (AdsHost.AdsHostHolder.instance as NavidadComponent).defaultInterstitialDisplayProvider.get().adDisplayRegistry
        ads.loadInterstitialAd()
        idleUntil(20) { held.next() != null }
        assertEquals("Facebook", held.next()?.adapter?.getAdapterName())
    }

    /** The demand-only banner: its layout goes up in the engine's banner container, and the engine's hide takes it out. */
    @Test
    fun theEnginesBannerFillsFromIronSource() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_BANNER","adSelectors":{"w1":{"adAdapters":[{"aPI":"SupersonicAds","sI":"SupersonicAds","fI":"DEFAULT","aT":"banner","aLTS":5,"p":{"appId":"is-app","instanceId":"is-banner"}}]}}}""")
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup
        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { slot.childCount > 0 }
        assertTrue("no ironSource banner in the engine's container", slot.getChildAt(0) is ISDemandOnlyBannerLayout)
        main.getAdManager().setBannerAdVisible(false)
        idleUntil { slot.childCount == 0 }
    }

    /**
     * The demand-only MREC (its placements read as JSON): the activity's MREC loads it through the
     * engine's MREC selection, its show puts the network's view in the screen's container, the close
     * takes it out.
     */
    @Test
    fun theMrecFillsFromIronSource() {
        val main = app.startWithAdUnit(backend, """
            {"apiName":"TTFTV_MREC","adSelectors":{"w1":{"adAdapters":[{"aPI":"SupersonicAds","sI":"SupersonicAds","fI":"DEFAULT","aT":"mrec","aLTS":5,"p":{"appId":"is-app","instanceId":"is-mrec"}}]}}}""")
        val mrec = AdsViewFactory.create(main).mediumRectangle
        var loaded = false
        mrec.load(onLoadSuccess = { loaded = true })
        idleUntil(60) { loaded }
        val container = FrameLayout(main)
        main.findViewById<ViewGroup>(android.R.id.content)!!.addView(container)
        mrec.show(container)
        fun shown(group: ViewGroup = container): ISDemandOnlyBannerLayout? = (0 until group.childCount).map(group::getChildAt)
            .firstNotNullOfOrNull { it as? ISDemandOnlyBannerLayout ?: (it as? ViewGroup)?.let(::shown) }
        idleUntil(30) { shown() != null }
        assertTrue("no ironSource MREC in the screen's container", shown() != null)
        mrec.close()
        idleUntil { shown() == null }
    }
}
