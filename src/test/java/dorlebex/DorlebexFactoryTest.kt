/*
 * Exercises the Dorlebex rewarded and interstitial factories under Robolectric on SDK 35. `start`
 * runs the adapter's show2 and blocks until its StatusCallback resumes with a LoadState; `load`
 * then fetches the ad and `show` plays it. Every callback appends one label to `events`, and each
 * test compares the whole list in order, so an extra, missing or reordered callback fails.
 */
package dorlebex

import adapter.api.CreativeRenderer
import adapter.api.FullscreenAdapter
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import adapter.api.PeldeRo
import adapter.error.AdError2
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.error.AdErrorInfo
import ads.model.AdType
import ads.model.LegislationData
import app.ads.model.AgeCheckState
import app.inventory.SdkBridge
import java.lang.reflect.Proxy
import android.app.Activity
import android.os.Looper
import com.ixtenix.inventory.navidad.adapters.dorlebex.DorlebexFactory
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Dorlebex: the factories build adapters that start the SDK with the placement's publisher,
 * load its ad and show it; the adapter API hears shown as onClicked, the impression as onDestroy and
 * the reward as onResume.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DorlebexFactoryTest {
    private val events = mutableListOf<String>()

    /**
     * Labels are recorded by role as the class comment maps them, so each label names the event,
     * not the callback that records it.
     */
    private val callbacks = object : PeldeRo {
        override fun onLoaded() { events += "loaded" }
        override fun onShown() { events += "clicked" }
        override fun onClicked() { events += "shown" }
        override fun onClosed() { events += "closed" }
        override fun onError(error: AdError2?) { events += "error" }
        override fun onShowError(error: AdErrorInfo?) { events += "showError:${error?.code}" }
        override fun onPause() { events += "pause" }
        override fun onResume() { events += "reward" }
        override fun setExtras(extras: MutableMap<String, Any>?) { events += "extras" }
        override fun onDestroy() { events += "impression" }
    }

    private val placements = mapOf("publisherId" to "pub-1", "securityToken" to "token-1")

    /**
     * runBlocking waits until StatusCallback resumes the continuation, so an adapter that never
     * reports a state leaves the test blocked here.
     */
    private fun start(adapter: FullscreenAdapter, activity: Activity): LoadState = runBlocking {
        suspendCancellableCoroutine { continuation ->
            val legislation = LegislationData(false, AgeCheckState.UNKNOWN, false, false)
            // The bridge answers null to every call made on it.
            val bridge = Proxy.newProxyInstance(SdkBridge::class.java.classLoader, arrayOf(SdkBridge::class.java)) { _, _, _ -> null } as SdkBridge
            adapter.show2(activity, legislation, StatusCallback(continuation),
                PrivacyConfigCallback("Dorlebex", bridge, activity, legislation))
        }
    }

    @Test
    fun rewardedStartsTheSdkLoadsAndPaysOut() {
        val factory = DorlebexFactory.DorlebexRewardedFactory()
        // Checks the factory's sdk id, implementation id and ad type together, in that order.
        assertEquals(listOf("Dorlebex", "DEFAULT", AdType.REWARDED), listOf(factory.sdkId, factory.implementationId, factory.adType))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = factory.create(placements, emptyMap(), false) as FullscreenAdapter

        // Starting reports a delayed state and leaves DorlebexState marked as initialized.
        assertTrue(start(adapter, activity) is LoadState.Delayed)
        assertTrue(DorlebexState.initialized)
        runBlocking { adapter.load(activity, callbacks, CreativeRenderer.Renderer(null)) }
        // Runs the main-looper tasks the load posted, so "loaded" is recorded before show is
        // called.
        shadowOf(Looper.getMainLooper()).idle()
        adapter.show(activity)

        // A rewarded show records its reward after the impression and before the close.
        assertEquals(listOf("loaded", "shown", "impression", "reward", "closed"), events)
    }

    @Test
    fun interstitialShownBeforeItsAdArrivesFailsWithCodeOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The interstitial is never started through `start`, so it goes straight to load.
        val adapter = DorlebexFactory.DorlebexInterstitialFactory().create(placements, emptyMap(), false) as InterstitialAdapter

        runBlocking { adapter.load(activity, callbacks, CreativeRenderer.Renderer(null)) }
        // This show runs before the looper is idled and the ad has arrived, so it records only
        // "showError:1".
        adapter.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // After the idle delivered "loaded", the second show plays the ad; an interstitial records
        // no reward.
        adapter.show(activity)

        assertEquals(listOf("showError:1", "loaded", "shown", "impression", "closed"), events)
    }
}
