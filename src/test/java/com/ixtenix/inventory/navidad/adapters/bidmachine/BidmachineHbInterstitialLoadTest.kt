/*
 * Checks that a BidMachine HB interstitial adapter built with no preloaded bid fails a load with
 * NO_FILL and refuses a show as not ready. Its executor and load callbacks are dynamic proxies
 * that log each interface call, with its arguments, into one list, and each test then picks the
 * callback it expects out of that list by method name.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.app.Activity
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * BidMachine HB interstitial: the adapter renders only a preloaded bid. Without one, a load
 * starts the SDK and ends in NO_FILL, and a show is refused as not ready.
 */
@RunWith(RobolectricTestRunner::class)
class BidmachineHbInterstitialLoadTest {
    /**
     * Both proxies write here, so executor and callback calls share one list in call order; JUnit
     * makes a new test instance per test, so the list starts empty each time.
     */
    private val calls = mutableListOf<Pair<String, Array<Any?>>>()

    // Records every callback; the executor runs its work at once, on an unconfined scope.
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray())
            // getScope hands out an unconfined scope, so launched coroutines start on the caller's
            // thread, and executeOnMainThread runs its Runnable inline, so every callback is
            // recorded before loadAd or show returns.
            when {
                method.name == "getScope" -> CoroutineScope(Dispatchers.Unconfined)
                method.name == "executeOnMainThread" -> (args!![0] as Runnable).run()
                // Boolean methods answer false because a proxy returning null for a primitive
                // return type throws.
                method.returnType == Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        } as T

    private fun adapter() = BidmachineHbInterstitialAdapter(
        "bidmachine-unit", "Bidmachine", true, 30, mapOf("sellerId" to "seller"), emptyMap(), emptyList(),
        AppServices(null, null, null, null, null, null), recorder<TaskExecutor>(), recorder<AdLoadCallbacks>(), 0.0, null
    )

    @Test
    fun loadWithoutPreloadedBidEndsInNoFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adapter().loadAd(null, activity, null)

        // single fails if onAdError came zero or several times; its second argument is the error.
        val error = calls.single { it.first == "onAdError" }.second[1] as AdError2
        assertEquals(ErrorCode.NO_FILL, error.code)
        assertEquals("No valid preloaded bid data", error.message)
    }

    @Test
    fun showWithoutLoadedAdIsRefusedAsNotReady() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adapter().show(activity)

        // The show's refusal arrives through onAdLoadFailed, whose second argument carries the
        // reason.
        val failure = calls.single { it.first == "onAdLoadFailed" }.second[1] as AdFailure
        assertEquals(AdFailureReason.AD_NOT_READY, failure.reason)
    }
}
