/*
 * Tests the Amazon header-bidding factory and adapters directly, without the engine, building each
 * adapter by hand with dynamic-proxy recorders in place of its task executor and load callbacks.
 * Every call on those proxies lands in `calls`, and each test asserts on the recorded method names
 * and arguments rather than on the adapters' internals. AmazonHbProxy keeps bid params outside any
 * test instance, so the pre-loader's signal outlives the test that set it, and `clear` resets it
 * after each one. Where a load posts work to the main looper, the test idles the looper before it
 * reads `calls`.
 */
package com.ixtenix.inventory.navidad.adapters.amazon

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import ad.adapters.AdFormatInfo
import ad.adapters.AdapterLoadTask
import ads.adapter.AdFilterBuilder
import ads.amazon.AmazonHbBannerAdapter
import ads.amazon.AmazonHbInterstitialAdapter
import ads.amazon.AmazonHbProxy
import ads.amazon.AmazonHbRewardedAdapter
import ads.callbacks2.AdLoadCallbacks
import ads.execution.CoroutinesTaskExecutor
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.model.AdType
import adstandin.openPlainAd
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.inventory2.AdapterProxyRegistry
import app.rtb.RtbBidContext
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import io.AdRequestInfo
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import selection.AuctionRecord

/**
 * The rules: which adapter the Amazon HB factory builds from a config; the renderer renders only
 * the auction's bid through the APS SDK; the pre-loader's failed bid request fails the load and
 * leaves the SDK's status as the network's signal.
 */
@RunWith(RobolectricTestRunner::class)
class AmazonHbAdapterRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each entry is a method name with its arguments; tests read arguments by position, as with
     * `second[1]` of `onAdError`, which is the AdError2. JUnit builds a new instance per test, so
     * the list starts empty each time.
     */
    private val calls = mutableListOf<Pair<String, Array<Any?>>>()

    // Records every callback; the executor runs its work at once, on an unconfined scope.
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray())
            // Calls not matched below return null; methods returning a primitive boolean answer
            // false.
            when {
                method.name == "getScope" -> CoroutineScope(Dispatchers.Unconfined)
                // An AdapterLoadTask is only recorded and never run, so a reload asked on close
                // shows up in `calls` without starting a second load.
                method.name == "executeOnMainThread" && args!![0] !is AdapterLoadTask -> (args[0] as Runnable).run()
                method.returnType == Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        } as T

    /**
     * The slot can be overridden so a test can change the placement's `apsSlotUuid` while keeping
     * the app key.
     */
    private fun interstitial(type: AdRequestType, slot: String = "slot-1") = AmazonHbInterstitialAdapter(
        "Amazon", "Amazon", true, 30, mapOf("appKey" to "app-1", "apsSlotUuid" to slot), emptyMap(), emptyList(),
        AppServices(null, null, null, null, null, null), recorder<TaskExecutor>(), recorder<AdLoadCallbacks>(), 0.0, null, false, type,
    )

    /**
     * Wraps the given bids in an interstitial auction record; called with no bids it gives the
     * renderer an auction with nothing to render.
     */
    private fun auction(vararg bids: RtbBidContext) = AuctionRecord(
        1L, AdRequestInfo("placement", AdType.INTERSTITIAL, AdRequestInfo.TimeoutSettings(3000)),
        0, AdUnits.DEFAULT_INTERSTITIAL, false, bids.toList(), false,
    )

    /**
     * Without this, a signal stored by one test would remain in AmazonHbProxy for the next, and
     * the exact-map check in the failed-bid test could not hold.
     */
    @After
    fun clear() = AmazonHbProxy.setBidParams(AdType.INTERSTITIAL, null)

    @Test
    fun theFactoryBuildsTheHbAdapterOfTheConfigsTypeAndPrice() {
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Main), Dispatchers.Main)
        val services = AppServices(null, null, null, null, AdapterProxyRegistry(), executor)
        val factory = AmazonHbAdAdapterFactory(services, AdFilterBuilder())
        // Each build uses a config whose expected CPM is 1.5 and whose implementation defaults to
        // HB_RENDERER; only the ad type string and implementation vary.
        fun build(type: String, implementation: String = "HB_RENDERER") = factory.createAdapter(type, executor,
            NavidAdConfig.AdapterConfig("Amazon", AdRequestType.fromName(implementation), adProviderId = "Amazon",
                formatName = implementation, expectedCpm = 1.5), NavidAdConfig.SelectorConfig(), null)

        // The network name matches regardless of letter case, but only header-bidding request
        // types are claimed.
        assertTrue(factory.isMatchingFactory("amazon", AdRequestType.HB_PRE_LOADER))
        assertTrue(factory.isMatchingFactory("Amazon", AdRequestType.HB_RENDERER))
        assertFalse(factory.isMatchingFactory("Amazon", AdRequestType.DEFAULT))
        assertEquals(AmazonHbBannerAdapter::class, build("banner")!!::class)
        assertEquals(AmazonHbRewardedAdapter::class, build("video")!!::class)
        val adapter = build("interstitial", "HB_PRE_LOADER")!!
        assertEquals(AmazonHbInterstitialAdapter::class, adapter::class)
        // The adapter's bid price comes from the config's expected CPM, 1.5 here.
        assertEquals(1.5, adapter.getBidPrice()!!, 0.0)
        assertNull(build("native"))
        assertNull(build("interstitial", "DEFAULT"))
    }

    @Test
    fun theRendererShowsTheAuctionsBidAndReloadsOnClose() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = interstitial(AdRequestType.HB_RENDERER)
        // The bid's token is the ad markup the renderer loads; idling the main looper lets the
        // load's posted work report `onAdLoaded`.
        adapter.loadAd(null, activity, auction(RtbBidContext().apply { token = "<div>ad</div>" }))
        ShadowLooper.idleMainLooper()
        assertTrue(calls.any { it.first == "onAdLoaded" })

        adapter.show(activity)
        val ad = app.openPlainAd()
        assertTrue(calls.any { it.first == "onAdShown" })
        // Driving the opened ad through pause, stop and destroy closes it, which must ask a reload
        // through `executeOnMainThread`.
        ad.pause().stop().destroy()
        assertTrue(calls.any { it.first == "executeOnMainThread" && it.second[0] is AdapterLoadTask })
    }

    @Test
    fun theRendererWithoutABidFailsAsNoFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        interstitial(AdRequestType.HB_RENDERER).loadAd(null, activity, auction())

        // The empty auction's failure is reported without idling the looper, and `single` demands
        // exactly one error.
        val error = calls.single { it.first == "onAdError" }.second[1] as AdError2
        assertEquals(ErrorCode.NO_FILL, error.code)
    }

    @Test
    fun aPreLoaderAskedToShowFailsAsNotReady() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        interstitial(AdRequestType.HB_PRE_LOADER).show(activity)
        AmazonHbRewardedAdapter("Amazon", "Amazon", true, 30, emptyMap(), emptyMap(), emptyList(),
            AppServices(null, null, null, null, null, null), recorder<TaskExecutor>(), recorder<AdLoadCallbacks>(), 0.0,
            null, AdRequestType.HB_PRE_LOADER).show(activity, recorder<AdFormatInfo>())
        // The rewarded adapter posts its failure through the executor.
        (calls.single { it.first == "execute" }.second[0] as Runnable).run()

        // Both pre-loaders fail the same way: the interstitial at once, the rewarded only once its
        // posted Runnable is run, giving two AD_NOT_READY reasons.
        val failures = calls.filter { it.first == "onAdLoadFailed" }.map { (it.second[1] as AdFailure).reason }
        assertEquals(listOf(AdFailureReason.AD_NOT_READY, AdFailureReason.AD_NOT_READY), failures)
    }

    @Test
    fun aFailedBidRequestFailsThePreLoaderAndIsItsSignal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        interstitial(AdRequestType.HB_PRE_LOADER, slot = "").loadAd(null, activity, auction())
        ShadowLooper.idleMainLooper()

        assertEquals(ErrorCode.NO_FILL, (calls.single { it.first == "onAdError" }.second[1] as AdError2).code)
        // The failed request still leaves a signal under the interstitial type: Amazon's entry
        // carries the SDK status instead of a bid.
        assertEquals(mapOf("Amazon" to mapOf("statusCode" to "no-fill")), AmazonHbProxy.getBidParams(AdType.INTERSTITIAL))
    }
}
