/*
 * Checks which renderer RtbRendererController picks for an RTB bid, and how a load without markup
 * is reported. The test resets the process and installs the app's graph (AppComponent). It then
 * starts the init provider and a real MainActivity, and feeds hand-built bids through new
 * controllers. The controllers share one fetcher and a scheduler whose only working answer is a
 * main-thread scope. Failures come back through a RendererLoadListener that records code and
 * message. The after-hook clears AppComponent.instance so that a later test builds its own graph.
 */
package app.model

import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.newProcess
import org.junit.ClassRule
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.model.AdType
import app.AppComponent
import app.fill.TaskScheduler
import app.rtb.RtbBidContext
import app.rtb.RtbFetcher
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.CoreModule
import mraid.MraidInventoryRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RtbRendererChoiceTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        // Clearing the singleton after the test keeps the graph built here from being seen by the
        // next test that sets its own.
        AppComponent.instance = null
    }

    /**
     * Every TaskScheduler call except getScope does nothing and returns null, so only coroutines
     * launched on the returned Main-dispatcher scope do any work, and they run when the main
     * looper is idled.
     */
    private val scheduler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TaskScheduler::class.java)) { _, method, _ ->
        if (method.name == "getScope") CoroutineScope(Dispatchers.Main) else null
    } as TaskScheduler

    /**
     * One seat bid holding a single bid: adm is its markup and may be null, and the prebid type
     * decides which renderer the controller chooses; an empty RtbBidderPayload is attached.
     */
    private fun bid(adm: String?, type: BidType) = RtbBidContext().apply {
        seatBid = SeatBid(listOf(SeatBid.Bid(adm = adm, ext = SeatBid.Bid.Ext(prebid = SeatBid.Bid.Ext.Prebid(type = type)))))
        bidderPayload = RtbBidderPayload()
    }

    // An MRAID bid's markup goes to the MRAID renderer; a bid with neither markup nor a notice URL
    // fails the load with code 2. (A VIDEO bid's VAST renderer can't be built here yet: its player
    // view's layout resolves to ExoPlayer 2's copy of the same resource names.)
    @Test
    fun anMraidBidGetsTheMraidRendererAndABidWithoutMarkupFails() {
        newProcess()
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val failures = mutableListOf<Pair<Int, String>>()
        val listener = object : RendererLoadListener {
            override fun load(code: Int, message: String) { failures += code to message }
            override fun reset() {}
        }
        val fetcher = RtbFetcher()
        // A local function so that each load gets its own controller, while all of them share the
        // one fetcher and a prefetcher built on it.
        fun controller() = RtbRendererController(AdType.INTERSTITIAL, fetcher, scheduler, UrlPrefetcher(fetcher, scheduler))

        // apply keeps the controller so its adapter can be checked after the load; the markup is a
        // minimal HTML page.
        val mraid = controller().apply { load(bid("<html><body>ad</body></html>", BidType.MRAID), activity, listener) }
        // This controller is not kept: only what its load reports to the listener matters.
        controller().load(bid(null, BidType.MRAID), activity, listener)
        // Idling runs what the loads queued on the main looper, including coroutines on the
        // scheduler's scope, so the adapter and the failure are in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(mraid.adapter is MraidInventoryRenderer)
        // Only code-2 entries are compared, so other reports the listener may get do not affect
        // the check; exactly one is expected, from the null-markup bid.
        assertEquals(listOf(2 to "Bid cant be null."), failures.filter { it.first == 2 })
    }
}
