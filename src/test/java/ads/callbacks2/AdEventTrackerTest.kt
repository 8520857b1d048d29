/*
 * Wires an AdEventTracker into a FyberInterstitialAd as its load callbacks and checks which
 * AdEvent2 records reach the dispatch listener in AppServices. The app-info provider, the task
 * executor and the ad-format listener are dynamic proxies that log every call into one shared
 * list. A test can therefore both fetch the Runnable the ad posted and check what the format was
 * told. Each test repeats a call, and the assertions show that the repeat adds no further event.
 */
package ads.callbacks2

import android.app.Activity
import ad.adapters.AdFormatInfo
import adevents.AdEvent2
import ads.error.mapping.FyberInterstitialAd
import ads.execution.TaskExecutor
import ads.model.AdEventListener
import ads.model.AdType
import ads.model.AppInfoProvider
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.ixtenix.inventory.api.core.AdUnits
import filter.ConnectionFilter
import io.AdRequestInfo
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import selection.AuctionRecord

/**
 * The tracker for ad events to analytics that each adapter of the factories gets as its load
 * callbacks: an in-build adapter reports to it, and it turns the callbacks into analytics events,
 * each kind once until it is re-armed.
 */
@RunWith(RobolectricTestRunner::class)
class AdEventTrackerTest {

    /**
     * Makes any interface T into a recorder that appends each call's method name and arguments to
     * calls. Methods returning a primitive boolean answer false; every other method answers null.
     */
    private inline fun <reified T> recorder(calls: MutableList<Pair<String, Array<Any?>>>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray())
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val calls = mutableListOf<Pair<String, Array<Any?>>>()
    private val events = mutableListOf<AdEvent2>()
    /**
     * Only the event listener and the app-info provider are real slots; the listener collects each
     * dispatched event into events.
     */
    private val services = AppServices(
        null, null, object : AdEventListener { override fun dispatch(adEvent: AdEvent2) { events += adEvent } },
        recorder<AppInfoProvider>(calls), null, null
    )
    private val tracker = AdEventTracker(services)
    private val ad = FyberInterstitialAd(
        "fyber-unit", "Fyber", false, 30, listOf(ConnectionFilter(services)), services,
        recorder<TaskExecutor>(calls), tracker, mapOf("appId" to "app", "slotId" to "slot"), emptyMap(), object : ads.error.mapping.PlayerListenerSet {}, 0.0
    )
    private val record = AuctionRecord(
        7L, AdRequestInfo("placement", AdType.INTERSTITIAL, AdRequestInfo.TimeoutSettings(3000)),
        0, AdUnits.DEFAULT_INTERSTITIAL, false, null, false
    )

    @Test
    fun showFailureIsReportedOnceAndToldToTheFormat() {
        val format = recorder<AdFormatInfo>(calls)
        tracker.setListener(format)
        ad.setAdRequest(record)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Each show posts its work to the recording executor, which never runs it, so the last
        // posted Runnable is run by hand. Doing this twice checks that the second failure adds no
        // event.
        repeat(2) {
            ad.show(activity)
            (calls.last { it.first == "executeOnMainThread" }.second[0] as Runnable).run()
        }

        assertEquals(listOf("ad-show-failed"), events.map { it.eventId })
        // The failure reason travels as the enum's ordinal, widened to Long, in p3.
        assertEquals(AdFailureReason.AD_NOT_READY.ordinal.toLong(), events[0].p3)
        // The format listener hears notifyLoadFailed exactly once, with the ad and the same
        // ordinal, although show failed twice.
        assertEquals(listOf(ad, AdFailureReason.AD_NOT_READY.ordinal), calls.single { it.first == "notifyLoadFailed" }.second.toList())
    }

    @Test
    fun bidAndRequestFailuresShareOneLatchUntilDestroy() {
        ad.setAdRequest(record)
        val error = AdError2(ErrorCode.NO_FILL, "no bid")

        // Four failure calls yield exactly two events: ad-load-failed first, then
        // hb-loader-load-failed, which carries NO_FILL's value in p5.
        tracker.onBidFailed(ad, error, null)
        tracker.onAdRequestFailed(ad, error)
        tracker.onDestroy()
        tracker.onAdRequestFailed(ad, error)

        assertEquals(listOf("ad-load-failed", "hb-loader-load-failed"), events.map { it.eventId })
        assertEquals(ErrorCode.NO_FILL.value, events[1].p5)
    }

    @Test
    fun lostConnectionIsReportedOncePerRequest() {
        // The legislation service answers no network, so the adapter's connection filter blocks.
        val filter = ad.fetchAd(record)!!

        // The same blocked response is passed twice, yet only one ad-request-filtered event is
        // dispatched.
        tracker.onBidResponse(ad, filter)
        tracker.onBidResponse(ad, filter)

        assertEquals(listOf("ad-request-filtered"), events.map { it.eventId })
        // The ad's request is marked blocked in its selection context and keeps the record's
        // request id.
        assertTrue(ad.getAdRequest()!!.selectionContext.blocked)
        assertEquals(record.requestId, ad.getAdRequest()!!.requestId)
    }
}
