/*
 * Robolectric tests drive the Vungle adapters at three depths: the whole engine path through a
 * LoopbackBackend, the factories' providers driven directly with a RecordingCallback, and the
 * header-bidding interstitial built by hand with proxy recorders standing in for its executor and
 * callbacks. Tests share the AppComponent singleton, so each test ends by clearing it. The engine
 * test also tidies the foreground flag, the backend and UnityPlayer's sent messages in a finally
 * block, so a failed assertion leaves nothing behind for the next test.
 */
package vungle.adapter

import adstandin.RecordingCallback
import adstandin.networkServices
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import app.ads.provider.AdProviderFactory
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.felis.engineShowsItsAd
import com.unity3d.player.UnityPlayer
import mediation.BannerAdapter
import org.junit.After
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Vungle: the factories app.services.ServiceRegistry registers build the network's
 * providers; a provider starts the SDK, loads, and shows its ad over the game's activity.
 */
@RunWith(RobolectricTestRunner::class)
class VungleNetworkTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The banner and header-bidding tests pass both keys; the no-placement test passes only appId
     * to force the failure.
     */
    private val placements = mapOf("appId" to "vungle-app", "placement" to "INTERSTITIAL-1")

    @After
    fun stop() {
        // Runs after each test so the next one starts without a leftover AppComponent.
        AppComponent.instance = null
    }

    // From the start: the backend's inventory config names a Vungle rewarded adapter; the engine
    // builds it over the Vungle provider the installers registered, loads it from the SDK, shows it
    // over MainActivity, and hears the close with the network's provider id and the reward.
    @Test
    fun theEnginesRewardedFillsFromVungle() {
        val backend = LoopbackBackend()
        try {
            // One selector, w1, holding a single Vungle adapter whose params carry the REWARDED-1
            // placement.
            val ads = app.startWithAdUnit(backend, """
                {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Vungle","sI":"Vungle","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"appId":"vungle-app","placement":"REWARDED-1"}}]}}}""").getAdManager()
            // Exactly one close report is expected, and it must name Vungle as the provider with
            // the reward granted.
            assertEquals(listOf("""{"providerId":"Vungle","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
        } finally {
            // The cleanup runs even when the assertion fails, so the foreground flag, the backend
            // and the recorded Unity messages can't leak into other tests.
            processInForeground(false)
            backend.stop()
            UnityPlayer.sentMessages.clear()
        }
    }

    @Test
    fun loadWithoutPlacementIsNoFillAndShowIsNotReady() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The params map has no placement, which is what drives the no-fill result below.
        val provider = VungleAdapterFactory.InterstitialFactory(networkServices())
            .create(mapOf("appId" to "vungle-app"), emptyMap(), false) as AdProviderFactory
        val callback = RecordingCallback()

        provider.load(activity, callback)
        // Show runs only after the load has reported its failure, so it meets a provider that
        // never loaded.
        idleUntil { callback.loadError != null }
        provider.show(activity)

        assertEquals(ErrorCode.NO_FILL, callback.loadError!!.code)
        // The debug message is pinned to the exact string the load failure carries.
        assertEquals("10001", callback.loadError!!.debugMessage)
        assertEquals(AdFailureReason.AD_NOT_READY, callback.showFailure!!.reason)
    }

    // The header-bidding interstitial shown without a bid goes to the show-failure path: the
    // callbacks' AdFailure member hears AD_NOT_READY, and no load error is reported.
    @Test
    fun hbInterstitialShownWithoutABidFailsToShow() {
        // One list is shared by both recorders, so the executor's calls and the callbacks' calls
        // land in a single sequence of method name and arguments.
        val calls = mutableListOf<Pair<String, Array<Any?>>>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = VungleHbInterstitialAdapter(
            "vungle-hb", "Vungle", false, 30, placements, null, emptyList(), networkServices(),
            recorder<TaskExecutor>(calls), recorder<AdLoadCallbacks>(calls), 0.0, null,
        )

        // The recording executor never runs what it is given, so the test runs the one Runnable
        // that show posted; single() fails if show posted none or more than one.
        ad.show(activity)
        (calls.single { it.first == "executeOnMainThread" }.second[0] as Runnable).run()

        // The AdFailure is the second argument of onAdLoadFailed.
        val failure = calls.single { it.first == "onAdLoadFailed" }.second[1] as AdFailure
        assertEquals(AdFailureReason.AD_NOT_READY, failure.reason)
        assertTrue(calls.none { it.first == "onAdError" })
    }

    /**
     * The type is reified so T::class.java exists at runtime; the JDK proxy appends every call to
     * calls, and a call with no arguments arrives as null args and is stored as an empty array.
     */
    private inline fun <reified T> recorder(calls: MutableList<Pair<String, Array<Any?>>>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray())
            // A primitive boolean return can't be null when unboxed, so those methods answer false
            // and every other method answers null.
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @Test
    fun bannerShowsItsViewOnceLoaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = VungleAdapterFactory.BannerFactory(networkServices())
            .create(placements, emptyMap(), false) as BannerAdapter
        val callback = RecordingCallback()

        banner.load(activity, callback)
        idleUntil { "loaded" in callback.events }
        // show returns the banner's view only once the ad has loaded, and !! fails the test if it
        // is null.
        val view = banner.show()!!
        view.performClick()

        // The events must arrive in exactly this order: load, then show, then the click.
        assertEquals(listOf("loaded", "shown", "clicked"), callback.events)
    }
}
