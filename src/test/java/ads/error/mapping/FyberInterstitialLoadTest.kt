/*
 * Builds a FyberInterstitialAd over proxies that log every executor and load-callback call into
 * one list. It then checks what a load without fill and a show before any load report. The SDK's
 * InneractiveAdManager has a static noFill switch, which is set only around the load and reset in
 * a finally block. The executor proxy only records posted work, so the show test runs the posted
 * Runnable by hand.
 */
package ads.error.mapping

import android.app.Activity
import android.os.Looper
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import app.ads.overlay.AppServices
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Fyber interstitial: a load goes through the SDK's initialization and spot request; where
 * the network has no ad, the adapter reports NO_FILL to its load callbacks and releases itself.
 */
@RunWith(RobolectricTestRunner::class)
class FyberInterstitialLoadTest {

    /**
     * Any interface becomes a recorder: each call is logged with its arguments, primitive-boolean
     * methods answer false and all others answer null.
     */
    private inline fun <reified T> recorder(calls: MutableList<Pair<String, Array<Any?>>>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray())
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /** The adapter as its factory builds it, over an executor and callbacks that record [calls]. */
    private fun interstitial(calls: MutableList<Pair<String, Array<Any?>>>) = FyberInterstitialAd(
        "fyber-unit", "Fyber", false, 30, emptyList(),
        AppServices(null, null, null, null, null, null),
        recorder<TaskExecutor>(calls), recorder<AdLoadCallbacks>(calls),
        mapOf("appId" to "app", "slotId" to "slot"), emptyMap(), object : PlayerListenerSet {}, 0.0
    )

    @Test
    fun loadWithoutFillReportsNoFillAndReleases() {
        val calls = mutableListOf<Pair<String, Array<Any?>>>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = interstitial(calls)

        InneractiveAdManager.noFill = true
        try {
            // The SDK's results arrive on the main looper, so it is idled before the calls are
            // read.
            ad.loadAd(null, activity, null)
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Reset in finally so a failing load cannot leave the static switch on for the tests
            // that follow.
            InneractiveAdManager.noFill = false
        }

        // The AdError2 is the second argument of the single onAdError call.
        val error = calls.single { it.first == "onAdError" }.second[1] as AdError2
        assertEquals(ErrorCode.NO_FILL, error.code)
        // The failed request tears the adapter down: the callbacks hear onDestroy after the error.
        val names = calls.map { it.first }
        assertTrue(names.indexOf("onDestroy") > names.indexOf("onAdError"))
    }

    @Test
    fun showBeforeLoadReachesTheShowFailureCallback() {
        val calls = mutableListOf<Pair<String, Array<Any?>>>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = interstitial(calls)

        // show posts a Runnable to the executor, and the recorder only logs it, so it is run by
        // hand on the next line.
        ad.show(activity)
        (calls.single { it.first == "executeOnMainThread" }.second[0] as Runnable).run()

        // The failure reaches the callbacks' onAdLoadFailed as its second argument, with
        // AD_NOT_READY.
        val failure = calls.single { it.first == "onAdLoadFailed" }.second[1] as AdFailure
        assertEquals(AdFailureReason.AD_NOT_READY, failure.reason)
        // A show with nothing loaded reports neither a shown event nor a load error.
        assertTrue(calls.none { it.first == "onAdShown" || it.first == "onAdError" })
    }
}
