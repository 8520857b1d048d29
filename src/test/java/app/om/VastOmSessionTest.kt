package app.om

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.bridge.VideoEvent
import ads.model.AdType
import app.AppComponent
import app.fill.TaskScheduler
import app.model.RendererLoadListener
import app.model.RtbRendererController
import app.model.UrlPrefetcher
import app.renderer.VastRenderer
import app.rtb.RtbBidContext
import app.rtb.RtbFetcher
import com.iab.omid.library.outfit7.adsession.AdSession
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * From the start: with the program up, a DSP's VIDEO bid loads the VAST renderer, whose
 * controller opens an OM session with the verification the VAST names once the player has its
 * media, and reports the player's events on it until the close finishes it.
 */
@RunWith(RobolectricTestRunner::class)
class VastOmSessionTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val xml = """<VAST version="4.0"><Ad><InLine><Impression>http://127.0.0.1:9/imp</Impression>
        <Creatives><Creative><Linear><Duration>00:00:30</Duration>
        <VideoClicks><ClickThrough>http://127.0.0.1:9/click</ClickThrough></VideoClicks>
        <MediaFiles><MediaFile type="video/mp4" width="640" height="360">http://127.0.0.1:9/ad.mp4</MediaFile></MediaFiles>
        </Linear></Creative></Creatives>
        <Extensions><Extension type="AdVerifications"><AdVerifications><Verification vendor="vendor">
          <JavaScriptResource><![CDATA[http://127.0.0.1:9/omid.js]]></JavaScriptResource>
          <VerificationParameters><![CDATA[p=1]]></VerificationParameters>
        </Verification></AdVerifications></Extension></Extensions>
        </InLine></Ad></VAST>"""

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun aVideoBidIsMeasuredFromPreloadToClose() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = app.startMainActivity()
        val scheduler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TaskScheduler::class.java)) { _, method, _ ->
            if (method.name == "getScope") CoroutineScope(Dispatchers.Main) else null
        } as TaskScheduler
        val fetcher = RtbFetcher()
        val controller = RtbRendererController(AdType.INTERSTITIAL, fetcher, scheduler, UrlPrefetcher(fetcher, scheduler))
        val bid = RtbBidContext().apply {
            seatBid = SeatBid(listOf(SeatBid.Bid(adm = xml, ext = SeatBid.Bid.Ext(prebid = SeatBid.Bid.Ext.Prebid(type = BidType.VAST)))))
            bidderPayload = RtbBidderPayload()
        }
        val results = mutableListOf<Int>()
        controller.load(bid, activity, object : RendererLoadListener {
            override fun load(code: Int, message: String) { results += code }
            override fun reset() {}
        })
        val vast = (controller.adapter as VastRenderer).vastController
        val om = omControllerOf(vast)
        // The VAST is parsed on a background thread, which starts the media's preparation (at once
        // ready here) before it hands the controller the picked media and its tracking, which the
        // preload event reads on the main looper: the looper runs once the controller holds them.
        val parsed = System.nanoTime() + 60_000_000_000L
        while ((vast.creative == null || vast.eventTracker == null) && System.nanoTime() < parsed) Thread.sleep(5)
        idleUntil { om.adSession?.isStarted == true }
        val session: AdSession = om.adSession!!
        assertEquals(listOf("http://127.0.0.1:9/omid.js"), session.context.verificationScriptResources.map { it.resourceUrl.toString() })
        assertEquals(vast.rendererView.getAdView(), session.adView)
        assertNotNull(om.mediaEvents)

        // The player's events as it plays the ad through, then the close.
        for (event in listOf(VideoEvent.VIDEO_SHOWN, VideoEvent.VIDEO_FIRST_QUARTILE, VideoEvent.VIDEO_MIDPOINT,
            VideoEvent.VIDEO_PAUSED, VideoEvent.VIDEO_RESUMED, VideoEvent.VIDEO_THIRD_QUARTILE, VideoEvent.VIDEO_COMPLETED)) {
            vast.onVideoEvent(event)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("impression", "loaded", "start", "firstQuartile", "midpoint", "pause", "resume", "thirdQuartile", "complete"), session.events)
        vast.onVideoEvent(VideoEvent.VIDEO_CLOSED)
        idleUntil { session.isFinished }
        assertEquals(null, om.adSession)
        assertEquals(listOf<Int>(), results.filter { it != 0 })
        // The ad is gone: its player is released before the next test's process.
        controller.adapter!!.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun omControllerOf(vast: vast.VastController): OmController =
        vast.javaClass.getDeclaredField("adSessionController").apply { isAccessible = true }.get(vast) as OmController
}
