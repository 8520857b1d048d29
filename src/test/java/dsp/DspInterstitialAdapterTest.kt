/*
 * Drives the DSP interstitial adapter end to end under Robolectric, recording every callback it
 * fires as one string in `events`. Each load starts a fresh app graph, builds the main activity
 * and hands a payload to the interstitial factory. The adapter's services are dynamic proxies that
 * answer from a name-to-value table. The load runs on the IO dispatcher while the test thread
 * keeps idling the main looper, so work on both sides can progress. The test then compares the
 * exact event list, and teardown stops the loopback backend and clears the global AppComponent.
 */
package dsp

import adapter.api.CreativeRenderer
import adapter.api.PeldeRo
import adapter.error.AdError2
import ads.error.AdErrorInfo
import ads.dsp.AdapterFactory
import ads3.AdsSettings
import advertising.id.AdvertisingIdInfo
import advertising.info.DeviceInfoProvider
import advertising.info.EnvironmentInfo
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.fill.TaskScheduler
import app.inventory.ComponentRegistry
import app.inventory.InventoryConfigManager
import app.inventory.InventoryEnvironment
import app.inventory.ResultHandler
import app.inventory.SdkBridge
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.newProcess
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.AppServices
import java.lang.reflect.Proxy

/**
 * In-house DSP, full-screen: the interstitial adapter that ads/dsp/AdapterFactory builds bids through the DSP proxy at the RTB
 * server of its payload; a payload without bidders fails the load before any request (the fill from the start: DspEngineTest).
 */
@RunWith(RobolectricTestRunner::class)
class DspInterstitialAdapterTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The backend's port goes into the payload's "rSU" URL, so any request the adapter makes stays
     * on this device; it is stopped after each test.
     */
    private val backend = LoopbackBackend()
    /**
     * The assertion compares this whole list, so the order and the number of callbacks both
     * matter.
     */
    private val events = mutableListOf<String>()

    @After
    fun stop() {
        backend.stop()
        // load() assigns a new graph here, and clearing it keeps one test's graph from reaching
        // the next test.
        AppComponent.instance = null
    }

    /**
     * Every call looks up the method name in `answers`; the last pair wins for a duplicate name.
     * An unlisted method returns false when its return type is primitive boolean, because null
     * cannot be unboxed there, and null otherwise. A listed answer whose value is null also falls
     * through to that default because of `?:`. Example: the SdkBridge proxy returns true from
     * isAllowed() and false from any other boolean method.
     */
    private inline fun <reified T> service(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * The scheduler's scope uses Dispatchers.Main, which under Robolectric runs on the main
     * looper, so its work only advances when load() idles that looper.
     */
    private val appServices = AppServices(
        service<InventoryConfigManager>("getUserCountryCode" to "SI"),
        service<SdkBridge>("isAllowed" to true, "isAdvertisingIdAllowed" to true),
        service<ResultHandler>(),
        service<ComponentRegistry>(),
        service<InventoryEnvironment>(
            "getSettings" to AdsSettings(),
            "getInstalledApps" to service<InstalledAppsProvider>("getInstalledApps" to emptyList<Any>()),
            "getAdRegistry" to service<EnvironmentInfo>(
                "getUid" to "user-1",
                "getConsentPolicy" to AdvertisingIdInfo("ad-id-1", false),
                "getDeviceInfo" to service<DeviceInfoProvider>("getDeviceCategory" to 4096),
            ),
        ),
        service<TaskScheduler>("getScope" to CoroutineScope(Dispatchers.Main)),
    )

    /**
     * Each callback appends one tag. onError prints a missing code or message as "null", so the
     * expected string pins both values.
     */
    private val callbacks = object : PeldeRo {
        override fun onLoaded() { events += "loaded" }
        override fun onShown() { events += "clicked" }
        override fun onClicked() { events += "shown" }
        override fun onClosed() { events += "closed" }
        override fun onError(error: AdError2?) { events += "error:${error?.code}:${error?.message}" }
        override fun onShowError(error: AdErrorInfo?) { events += "showError:${error?.code}" }
        override fun onPause() { events += "pause" }
        override fun onResume() { events += "resume" }
        override fun setExtras(extras: MutableMap<String, Any>?) { events += "extras" }
        override fun onDestroy() { events += "impression" }
    }

    /**
     * A null `bidders` is dropped by filterValues, so the factory gets a map with no "bCs" key at
     * all rather than a key holding null; the unchecked cast holds only because of that filtering.
     */
    private fun load(bidders: Map<String, RtbBidderPayload>?) {
        newProcess()
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val payload = mapOf("rSU" to "http://127.0.0.1:${backend.port}/rtb", "bCs" to bidders, "vPs" to 60,
            "bR" to RtbRequest().apply { auctionType = 1 })
        // Built as the DSP installer builds it: the factory of the interstitial format.
        val adapter = AdapterFactory.InterstitialFactory(appServices)
            .create(emptyMap(), payload.filterValues { it != null } as Map<String, Any>, true)
        // The adapter bids on the IO dispatcher and loads the renderer on Main, so the main looper
        // runs here while the load goes on.
        CoroutineScope(Dispatchers.IO).launch { adapter.load(activity, callbacks, CreativeRenderer.Renderer(null)) }
        // Waits at most 100 rounds of 50 ms, about 5 s, idling the main looper each round. Once
        // the first event arrives the remaining rounds do nothing, so later events are not waited
        // for. If nothing arrives in time, the list stays empty and the assertion fails.
        repeat(100) { if (events.isEmpty()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
    }

    @Test
    fun aPayloadWithoutBiddersFailsTheLoad() {
        load(null)

        // The expected text is onError's format "error:" + code + ":" + message, so code 3 and the
        // message both come from the adapter's error.
        assertEquals(listOf("error:3:Missing RTB bidders list."), events)
    }
}
