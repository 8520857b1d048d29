package app.mobvista

import adstandin.openPlainAd
import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ads.request2.AdRequest2
import app.fill.FillCallback
import app.fill.RequestParams
import app.fill.TaskScheduler
import app.inventory.ComponentRegistry
import app.inventory.InventoryConfigManager
import app.inventory.InventoryEnvironment
import app.inventory.ResultHandler
import app.inventory.SdkBridge
import app.model.UrlPrefetcher
import app.rtb.RtbFetcher
import ads.navidad.AdListener2
import ads.adapter.AdAdapterListener
import com.ixtenix.felis.idleUntil
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import java.time.Duration
import java.lang.reflect.Proxy
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.AppServices

/**
 * Mintegral: the app/mobvista adapters start the SDK through MobvistaProxy, load through
 * its handlers and show the ad; what they tell the mediation's callbacks (AdListener2) is
 * recorded.
 */
@RunWith(RobolectricTestRunner::class)
class MintegralNetworkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private inline fun <reified T> recorder(calls: MutableList<String>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls += method.name
            when {
                method.returnType == Boolean::class.javaPrimitiveType -> false
                // The legislation service's answers (the age check) are enums: the first one.
                method.returnType.isEnum -> method.returnType.enumConstants[0]
                else -> null
            }
        } as T

    /** The engine's scheduler: its scope and main-thread posts on the main looper. */
    private val scheduler = object : TaskScheduler {
        override fun <T> execute(callable: Callable<T>, fillCallback: FillCallback<T>?, timeout: Long?, requestParams: RequestParams?) {
            fillCallback?.let { callable.call() }
        }
        override fun getScope() = CoroutineScope(Dispatchers.Main)
        override fun post(runnable: Runnable) = runnable.run()
        override fun postDelayed(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
        override fun postOnMain(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
        override fun shutdown() {}
    }

    private fun services(calls: MutableList<String>) = AppServices(
        recorder<InventoryConfigManager>(calls), recorder<SdkBridge>(calls), recorder<ResultHandler>(calls),
        recorder<ComponentRegistry>(calls), recorder<InventoryEnvironment>(calls), scheduler,
    )

    // The SDK starts once a process; each test's process (a new application) starts it again.
    @Before
    fun newProcess() {
        MobvistaProxy.initialized = false
    }

    // The waterfall interstitial: the mediation's show(...) starts the SDK and loads; showAd puts
    // the ad on screen; the user's tap and close come back as clicked and the close (onAdVisibilityChanged).
    @Test
    fun interstitialStartsTheSdkLoadsAndShows() {
        val events = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = MintegralInterstitial(
            "mintegral-interstitial", "Mintegral", false, 30,
            mapOf("appId" to "mb-app", "sign" to "mb-key", "placement" to "mb-placement", "unitId" to "mb-unit"),
            emptyList<Any>(), services(mutableListOf()), scheduler, recorder<AdListener2>(events), 0.0,
        )

        ad.show(null, activity, null)
        idleUntil { "onAdLoading" in events }
        ad.showAd(activity, recorder<AdAdapterListener>(mutableListOf()))
        val plain = app.openPlainAd()
        idleUntil { "onAdShownCallback" in events }
        plain.get().findViewById<android.view.View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0).performClick() }
        plain.pause().stop().destroy()
        idleUntil { "onAdVisibilityChanged" in events }

        assertTrue(MobvistaProxy.initialized)
        assertEquals(
            listOf("onAdInfoChanged", "onAdLoading", "onAdStateChanged", "onAdExpired", "onAdShown", "onAdShownCallback", "onAdClicked", "onAdVisibilityChanged"),
            events.filter { it != "onSdkReady" }
        )
    }

    // The waterfall MREC: the mediation's show(...) loads the SDK banner; the engine's close destroys it,
    // which is the ad's close (onAdVisibilityChanged), not a show.
    @Test
    fun mrecLoadsAndItsDestroyIsTheClose() {
        val events = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = MintegralBannerView(
            "mintegral-mrec", "Mintegral", false, 30,
            mapOf("appId" to "mb-app", "sign" to "mb-key", "placement" to "mb-placement", "unitId" to "mb-unit"),
            emptyList<Any>(), services(mutableListOf()), scheduler, recorder<AdListener2>(events), 0.0,
        )

        ad.show(null, activity, null)
        idleUntil { "onAdLoading" in events }
        ad.destroy()
        idleUntil { events.size > 2 }

        assertEquals(listOf("onAdInfoChanged", "onAdLoading", "onAdVisibilityChanged"), events.filter { it != "onSdkReady" })
    }

    // The header-bidding interstitial's load hands its ready handler on once, when the bid is ready.
    @Test
    fun hbInterstitialLoadHandsItsHandlerOnOnce() {
        val loads = mutableListOf<MBBidNewInterstitialHandler>()
        val request = AdRequest2.NetworkAdRequest(
            app, services(mutableListOf()), "Mintegral", true,
            MobvistaPlacementData.fromMap(mapOf("placement" to "mb-placement", "unitId" to "mb-unit")), "mb-bid",
        )

        CoroutineScope(Dispatchers.Main).launch { InterstitialLoadCoroutine(request, { loads += it }, {}) }
        idleUntil { loads.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(1, loads.size)
    }

    // The header-bidding interstitial's request info carries one load trial, server to server,
    // and the adapter's load timeout.
    @Test
    fun hbInterstitialRequestInfoIsOneServerToServerTrial() {
        val adapter = MobvistaInterstitialAdapter(
            0.0, 30, UrlPrefetcher(RtbFetcher(), scheduler), "mintegral-hb", "Mintegral", emptyList(),
            mapOf("placement" to "mb-placement", "unitId" to "mb-unit"), null, recorder<AdListener2>(mutableListOf()), scheduler, services(mutableListOf()), true,
        )

        val info = adapter.buildAdInfo()

        assertEquals(1, info.loadTrials)
        assertTrue(info.isServerToServer)
        assertEquals(30_000L, info.adLoadTimeout)
        assertTrue(info.bidding)
    }
}
