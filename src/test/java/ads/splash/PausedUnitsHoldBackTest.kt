/*
 * Builds a SplashAdHandler over a recording AdLoadingHook and a display lambda. It then checks,
 * from the order of the recorded calls, three things: show loads once, a show while AdFrequencyCap
 * blocks releases the selection instead, and setListener reaches the display lambda.
 */
package ads.splash

import ads.loading.rules.AdFrequencyCap
import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import selection.AdLoadingHook

/**
 * A unit's load (O7AdsNavidad.loadSplash -> the unit's show) runs its selection, except while
 * the app is paused (O7AdsNavidad.onPause blocks the cap): then the selection is released; showing
 * goes to the unit's display.
 */
class PausedUnitsHoldBackTest {
    private val calls = ArrayList<String>()
    /**
     * The hook records load and release; binding an activity and the delayed selection do nothing.
     */
    private val selector = object : AdLoadingHook {
        override suspend fun loadAd(activity: Activity?, componentListener: AdUnitsLifecycleListener?) { calls.add("load") }
        override fun bindActivity(activity: Activity?) = Unit
        override fun release() { calls.add("release") }
        override suspend fun startSelectionAfterDelay(adUnits: AdUnits?, activity: Activity?, listener: AdUnitsLifecycleListener?) = Unit
    }
    private val listener = object : AdUnitsLifecycleListener {
        override fun onAdReady(adUnits: AdUnits?) = Unit
        override fun onAdClosed(adUnits: AdUnits?) = Unit
    }

    @After
    fun resume() = AdFrequencyCap.setBlocking(false)

    @Test
    fun theSplashUnitLoadsUnlessPausedAndShowsThroughItsDisplay() = runBlocking {
        val splash = SplashAdHandler(selector) { _, _ -> calls.add("display") }

        splash.show(null, listener)
        // From here on the cap blocks, so the second show releases instead of loading.
        AdFrequencyCap.setBlocking(true)
        splash.show(null, listener)
        splash.setListener(null, Proxy.newProxyInstance(AdUnitsEventListener::class.java.classLoader,
            arrayOf(AdUnitsEventListener::class.java)) { _, _, _ -> null } as AdUnitsEventListener)

        // The list holds exactly one load, one release and one display, in the order they were
        // called.
        assertEquals(listOf("load", "release", "display"), calls)
    }
}
