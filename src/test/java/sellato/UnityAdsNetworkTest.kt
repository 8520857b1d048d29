package sellato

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
import adstandin.openPlainAd
import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.ads.model.AgeCheckState
import app.inventory.SdkBridge
import com.ixtenix.felis.idleUntil
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unityads.UnityAdsInitializer

/**
 * Unity Ads: the providers the adapter registrar registers (sellato.AdProviderBase) build
 * adapters that start the SDK with the placement's game id, load its placement and show it over
 * the game's activity. The adapter API hears the show call as onClicked, the SDK's show start as
 * onDestroy (impression), its click as onShown and a completed view as onResume (reward).
 */
@RunWith(RobolectricTestRunner::class)
class UnityAdsNetworkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val events = mutableListOf<String>()

    private val callbacks = object : PeldeRo {
        override fun onLoaded() { events += "loaded" }
        override fun onShown() { events += "clicked" }
        override fun onClicked() { events += "shown" }
        override fun onClosed() { events += "closed" }
        override fun onError(error: AdError2?) { events += "error:${error?.code}" }
        override fun onShowError(error: AdErrorInfo?) { events += "showError:${error?.code}" }
        override fun onPause() { events += "pause" }
        override fun onResume() { events += "reward" }
        override fun setExtras(extras: MutableMap<String, Any>?) { events += "extras" }
        override fun onDestroy() { events += "impression" }
    }

    /** The mediation's start of the adapter: the SDK's init status comes back through show2. */
    private fun start(adapter: InterstitialAdapter, activity: Activity): LoadState {
        val legislation = LegislationData(true, AgeCheckState.PASSED, false, true)
        val bridge = Proxy.newProxyInstance(SdkBridge::class.java.classLoader, arrayOf(SdkBridge::class.java)) { _, method, _ ->
            if (method.name == "getConsent") PrivacyRegulation.GDPR else null
        } as SdkBridge
        val status = CoroutineScope(Dispatchers.Main).async {
            suspendCancellableCoroutine { continuation ->
                adapter.show2(activity, legislation, StatusCallback(continuation), PrivacyConfigCallback("Sellato", bridge, activity, legislation))
            }
        }
        idleUntil { status.isCompleted }
        return status.getCompleted()
    }

    @Test
    fun rewardedStartsTheSdkLoadsShowsAndRewards() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = AdProviderBase.RewardedProvider()
            .create(mapOf("appId" to "unity-game", "placement" to "rewardedVideo"), emptyMap(), false) as InterstitialAdapter

        assertTrue(start(adapter, activity) is LoadState.Delayed)
        assertTrue(UnityAdsInitializer.initialized)
        runBlocking { adapter.load(activity, callbacks, CreativeRenderer.Renderer(null)) }
        idleUntil { "loaded" in events }
        adapter.show(activity)
        val ad = app.openPlainAd()
        ad.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        ad.pause().stop().destroy()

        assertEquals(listOf("loaded", "shown", "impression", "clicked", "reward", "closed"), events)
    }

    // A placement the SDK has no fill for fails the load with the mediation's no-fill code 7, and a
    // show without a loaded ad fails with not-ready code 1.
    @Test
    fun interstitialWithoutFillFailsLoadAndShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = AdProviderBase.InterstitialProvider()
            .create(mapOf("appId" to "unity-game"), emptyMap(), false) as InterstitialAdapter

        start(adapter, activity)
        runBlocking { adapter.load(activity, callbacks, CreativeRenderer.Renderer(null)) }
        idleUntil { events.isNotEmpty() }
        adapter.show(activity)

        assertEquals(listOf("error:7", "shown", "showError:1"), events)
    }
}
