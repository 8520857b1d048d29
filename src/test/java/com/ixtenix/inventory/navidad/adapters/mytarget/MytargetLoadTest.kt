/*
 * Drives a myTarget interstitial adapter into the SDK's no-ad path and checks that it reports
 * NO_FILL and then releases itself. The executor and load callbacks are proxies that log into a
 * list the test passes in, so the order of onAdError and onDestroy can be compared.
 */
package com.ixtenix.inventory.navidad.adapters.mytarget

import android.app.Activity
import android.os.Looper
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.my.target.common.MyTargetManager
import g.p.f.b.i.o.MytargetConsent
import g.p.f.b.i.o.MytargetInterstitialAdapter
import g.p.f.b.i.o.MytargetSdk
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * myTarget interstitial: where the network has no ad (the SDK's onNoAd), the adapter reports
 * NO_FILL to its load callbacks and releases itself.
 */
@RunWith(RobolectricTestRunner::class)
class MytargetLoadTest {

    private inline fun <reified T> recorder(calls: MutableList<Pair<String, Array<Any?>>>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray())
            // Boolean methods answer false since a proxy may not return null for a primitive; this
            // proxy runs nothing handed to the executor.
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @Test
    fun loadWithoutFillReportsNoFillAndReleases() {
        val calls = mutableListOf<Pair<String, Array<Any?>>>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The adapter as MytargetAdAdapterFactory builds it.
        val ad = MytargetInterstitialAdapter("mytarget-unit", "MyTarget", false, 30, emptyList(), AppServices(null, null, null, null, null, null),
            recorder<TaskExecutor>(calls), recorder<AdLoadCallbacks>(calls), mapOf("slotId" to "6481"), emptyMap(),
            MytargetSdk.c(), MytargetConsent.a("MyTarget"), 0.0)

        // Makes the SDK answer with no ad; the finally resets the flag even if loading throws, so
        // later tests in the process still get fill.
        MyTargetManager.noFill = true
        try {
            ad.loadAd(null, activity, null)
            // Drains queued main-looper tasks so the no-ad answer and the adapter's reaction
            // happen before the assertions.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            MyTargetManager.noFill = false
        }

        val error = calls.single { it.first == "onAdError" }.second[1] as AdError2
        assertEquals(ErrorCode.NO_FILL, error.code)
        val names = calls.map { it.first }
        // onDestroy must follow onAdError; if onDestroy never came, indexOf gives -1 and this
        // check fails.
        assertTrue(names.indexOf("onDestroy") > names.indexOf("onAdError"))
    }
}
