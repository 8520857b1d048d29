/*
 * The test drives a Chartboost interstitial adapter through its start, load and show calls. Every
 * callback appends its name, plus an error code where there is one, to a single ordered list, and
 * the assertions compare that list. The start helper suspends until the adapter's status callback
 * resumes it with a LoadState. A proxy SDK bridge reports GDPR consent to the privacy callback.
 */
package app.chartboost

import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import adapter.api.PeldeRo
import adapter.error.AdError2
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.error.AdErrorInfo
import ads.loading.PrivacyRegulation
import ads.model.LegislationData
import android.app.Activity
import android.os.Looper
import app.ads.model.AgeCheckState
import app.inventory.SdkBridge
import java.lang.reflect.Proxy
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
 * The adapter-API Chartboost version (the other copy): the SDK start reports a one-second delay,
 * a placement without its app id or signature fails the load with code 3 and leaves nothing to
 * show (show error 1); a valid one caches and shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChartboostAdapterApiTest {
    /**
     * The callbacks append to this list in order. It is cleared between the invalid and the valid
     * placement.
     */
    private val events = mutableListOf<String>()

    private val callbacks = object : PeldeRo {
        override fun onLoaded() { events += "loaded" }
        override fun onShown() { events += "onShown" }
        override fun onClicked() { events += "onClicked" }
        override fun onClosed() { events += "closed" }
        // A null error is recorded as "error:null".
        override fun onError(error: AdError2?) { events += "error:${error?.code}" }
        override fun onShowError(error: AdErrorInfo?) { events += "showError:${error?.code}" }
        override fun onPause() { events += "pause" }
        override fun onResume() { events += "resume" }
        override fun setExtras(extras: MutableMap<String, Any>?) { events += "extras" }
        override fun onDestroy() { events += "onDestroy" }
    }

    /**
     * Blocks the test until StatusCallback resumes the continuation with the adapter's LoadState.
     */
    private fun start(adapter: InterstitialAdapter, activity: Activity): LoadState = runBlocking {
        suspendCancellableCoroutine { continuation ->
            val legislation = LegislationData(false, AgeCheckState.UNKNOWN, false, false)
            // Proxy bridge: getConsent answers GDPR, and every other method returns null.
            val bridge = Proxy.newProxyInstance(SdkBridge::class.java.classLoader, arrayOf(SdkBridge::class.java)) { _, method, _ ->
                if (method.name == "getConsent") PrivacyRegulation.GDPR else null } as SdkBridge
            adapter.show2(activity, legislation, StatusCallback(continuation),
                PrivacyConfigCallback("Chartboost", bridge, activity, legislation))
        }
    }

    @Test
    fun invalidPlacementFailsTheLoadAndAValidOneShows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val factory = ChartboostAdapterFactory.InterstitialFactory()
        // This placement has no appSignature, which makes it invalid.
        val invalid = factory.create(mapOf("appId" to "app-1", "location" to "Default"), emptyMap(), false) as InterstitialAdapter
        assertTrue(start(invalid, activity) is LoadState.Delayed)

        runBlocking { invalid.load(activity, callbacks, CreativeRenderer.Renderer(null)) }
        invalid.show(activity)
        // The failed load reports code 3. Showing afterwards finds nothing cached and reports show
        // error 1.
        assertEquals(listOf("error:3", "showError:1"), events)

        events.clear()
        val valid = factory.create(mapOf("appId" to "app-1", "appSignature" to "sig-1", "location" to "Default"),
            emptyMap(), false) as InterstitialAdapter
        runBlocking { valid.load(activity, callbacks, CreativeRenderer.Renderer(null)) }
        // Polls up to 20 times, sleeping 20 ms and draining the main looper each time, so the
        // asynchronous load has about 400 ms to report back.
        repeat(20) { if (events.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        valid.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("loaded", events.first())
        // After show, the second recorded event is the click callback.
        assertEquals("onClicked", events[1])
    }
}
