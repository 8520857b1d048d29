/*
 * Wires a real AdxInterstitialAdapter and an AdEventTracker onto AppServices built from reflective
 * proxies. The ResultHandler collects every reported AdEvent2 into events. The scheduler proxy
 * runs posted Runnables inline, so callbacks that the adapter posts land during the call that
 * posted them. The tests drive show and onShow directly, then read either the loader's status or
 * the collected events.
 */
package ads.navidad

import adevents.AdEvent2
import ads.AdxInterstitialAdapter
import ads.AdxRequestBuilder
import ads.ConsentConfigurator
import ads.adapter.AdAdapterListener
import ads.adapter.BaseAdAdapter
import ads.model.AdType
import ads.selection.SelectionState
import android.app.Activity
import android.os.Looper
import app.ads.model.AgeCheckState
import app.ads.request.AdRequest2
import app.fill.TaskScheduler
import app.inventory.ComponentRegistry
import app.inventory.InventoryConfigManager
import app.inventory.InventoryEnvironment
import app.inventory.ResultHandler
import app.inventory.SdkBridge
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import java.lang.reflect.Proxy
import loader.ActiveAdLoader
import loader.AdLoaderStates
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.AppServices

/**
 * An adapter's callbacks reach analytics through its AdEventTracker. The wired Ad Manager
 * interstitial is shown with a loader; the SDK answers no fill, which fails the loader, and a show
 * with nothing loaded sends the "ad-show-failed" event and tells the show listener.
 */
@RunWith(RobolectricTestRunner::class)
class AdEventsToAnalyticsTest {
    private val events = ArrayList<AdEvent2>()

    /**
     * Builds a dynamic proxy of an interface. Every call is handed to answer with the method's
     * name and arguments, and the default answer returns null for everything.
     */
    private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args) })

    // Posts run at once, as on the main thread.
    private val scheduler = answering(TaskScheduler::class.java) { name, args ->
        if (name.startsWith("post")) (args!![0] as Runnable).run()
        null
    }
    /**
     * Only getPrivacy is answered, with AgeCheckState.PASSED; the other service proxies answer
     * null to every call. Whatever the tracker reports reaches the events list through the
     * ResultHandler lambda.
     */
    private val services = AppServices(
        answering(InventoryConfigManager::class.java),
        answering(SdkBridge::class.java) { name, _ -> if (name == "getPrivacy") AgeCheckState.PASSED else null },
        ResultHandler { events.add(it) },
        answering(ComponentRegistry::class.java),
        answering(InventoryEnvironment::class.java),
        scheduler,
    )
    /**
     * The tracker and the adapter share the same services, so the tracker's reports for this
     * adapter all end up in the same events list.
     */
    private val tracker = AdEventTracker(services)
    /**
     * The adapter id "adx-interstitial" and network "Adx" reappear in the show-failed event, as
     * its adProvider and inside its message.
     */
    private val adapter = AdxInterstitialAdapter("adx-interstitial", "Adx", false, 5, mapOf("placement" to "p1"),
        emptyMap<String, Any>(), emptyList<Any>(), services, scheduler, tracker, AdxRequestBuilder("p1"),
        ConsentConfigurator("Adx"), 1.0)
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    /**
     * The selection has request id 42 and selector id "sel-7", which reappear in the event's data,
     * and the value 2, which is checked later as the event's p3.
     */
    private val session = SelectionState(42L, AdRequest2(0, null, "sel-7", null, false, AdType.INTERSTITIAL), 2,
        AdUnits.DEFAULT_INTERSTITIAL, null, false, "Adx", null, null, null)

    @After
    fun fillAgain() {
        // MobileAds.noFill is static, so it is reset after every test to keep the no-fill answer
        // from carrying into the next one.
        MobileAds.noFill = false
    }

    @Test
    fun noFillFailsTheLoaderTheAdWasShownWith() {
        MobileAds.noFill = true
        // A fresh loader; the SDK's no-fill answer has to move it to the failed status.
        val loader = ActiveAdLoader()
        adapter.show(loader, activity, session)
        // The SDK answers on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AdLoaderStates.LoaderStatus.failed, loader.status)
        // The loader's error code maps back to the "no-fill" name through the tracker's static
        // lookup.
        assertEquals("no-fill", AdEventTracker.loadErrorName(loader.error!!.code))
    }

    @Test
    fun showWithNothingLoadedSendsShowFailedAndTellsTheListener() {
        val errors = ArrayList<String>()
        // The listener only records onAdError messages; both placement callbacks are ignored.
        adapter.dispatchEvent(object : AdAdapterListener {
            override fun onPlacementChanged(baseAdAdapter: BaseAdAdapter, changed: Boolean) = Unit
            override fun onPlacementLoaded(baseAdAdapter: BaseAdAdapter) = Unit
            override fun onAdError(adAdapter: AdAdapter, error: String) {
                errors.add(error)
            }
        })
        // The SDK is left filling, but the main looper is never idled, so nothing has loaded by
        // the time onShow runs.
        adapter.show(ActiveAdLoader(), activity, session)
        adapter.onShow(activity)
        // The second onShow must not add a second show-failed event, because single below fails on
        // duplicates.
        adapter.onShow(activity)

        // Reported once per tracker, with the failure's name and the ids of its selection.
        val failed = events.single { it.eventId == "ad-show-failed" }
        assertEquals("ad-not-ready", failed.p5)
        assertEquals("adx-interstitial", failed.adProvider)
        assertEquals(AdUnits.DEFAULT_INTERSTITIAL.id, failed.adUnitId)
        assertEquals(2L, failed.p3)
        // The data is a JSON object holding the selector id, the request id and the adapter's
        // error message.
        assertEquals("{\"adSelectorId\":\"sel-7\",\"requestId\":42,\"eM\":\"Adx ad not ready to show ad.\"}", failed.data)
        // The listener receives the failure's name rather than its message, and receives it just
        // once despite the two onShow calls.
        assertEquals(listOf("ad-not-ready"), errors)
    }
}
