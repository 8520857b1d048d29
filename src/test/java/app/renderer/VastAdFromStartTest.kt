package app.renderer

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import ads.bridge.VideoEvent
import app.AppComponent
import app.model.RendererShowListener
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startBackend
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J59 from the start: with the program up, an interstitial VIDEO bid's VAST loads the VAST
 * renderer; its show plays the ad in the full-screen renderer activity; as the player reports its
 * progress the VAST's impression, quartile and complete trackers are requested, a tap on the video
 * opens the click-through and requests the click tracker, and the close after completion ends it.
 */
@RunWith(RobolectricTestRunner::class)
class VastAdFromStartTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun aVideoBidPlaysFullScreenTracksItsProgressAndClickAndCloses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = app.startMainActivity()
        val base = "http://127.0.0.1:${startBackend.port}/vast"
        fun tracking(event: String) = "<Tracking event=\"$event\"><![CDATA[$base/$event]]></Tracking>"
        val xml = """<VAST version="4.0"><Ad><InLine><Impression><![CDATA[$base/impression]]></Impression>
            <Creatives><Creative><Linear><Duration>00:00:30</Duration>
            <TrackingEvents>${listOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete").joinToString("") { tracking(it) }}</TrackingEvents>
            <VideoClicks><ClickThrough>https://ads.example/landing</ClickThrough><ClickTracking><![CDATA[$base/click]]></ClickTracking></VideoClicks>
            <MediaFiles><MediaFile type="video/mp4" width="640" height="360">http://127.0.0.1:9/ad.mp4</MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>"""
        val loads = mutableListOf<String>()
        val controller = loadInterstitialBid(activity, xml, BidType.VAST, loads)
        val vast = (controller.adapter as VastRenderer).vastController
        idleUntil { loads.isNotEmpty() }
        assertEquals(listOf("loaded"), loads)

        val shows = mutableListOf<String>()
        controller.show(object : RendererShowListener {
            override fun onError(errorMessage: String) { shows += "error" }
            override fun onReady() { shows += "completed" }
            override fun onStart() { shows += "shown" }
            override fun onStop() { shows += "closed" }
            override fun onClose2() { shows += "clicked" }
        })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FullscreenRendererActivity::class.java.name, started.component?.className)
        val renderer = Robolectric.buildActivity(FullscreenRendererActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(vast.rendererView, renderer.findViewById<android.widget.RelativeLayout>(R.id.view_layout)!!.getChildAt(0))

        // The player's reports as it plays the ad through, with a tap on the video on the way.
        for (event in listOf(VideoEvent.VIDEO_SHOWN, VideoEvent.VIDEO_STARTED, VideoEvent.VIDEO_FIRST_QUARTILE,
            VideoEvent.VIDEO_MIDPOINT, VideoEvent.VIDEO_THIRD_QUARTILE, VideoEvent.VIDEO_CLICKED, VideoEvent.VIDEO_COMPLETED)) {
            vast.onVideoEvent(event)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val landing = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, landing.action)
        assertEquals(Uri.parse("https://ads.example/landing"), landing.data)
        val expected = setOf("impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "click", "complete")
        fun tracked() = startBackend.requests.map { it.path }.filter { it.startsWith("/vast/") }.map { it.removePrefix("/vast/") }.toSet()
        idleUntil { tracked().containsAll(expected) }
        assertEquals(expected, tracked())

        // Played through, the ad may close: the close button ends it.
        val close = renderer.findViewById<View>(R.id.navidad_close_button)!!
        idleUntil { close.visibility == View.VISIBLE }
        close.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(renderer.isFinishing)
        // (Completion is told once by the controller as the video completes, again by the close.)
        assertEquals(listOf("shown", "clicked", "completed", "closed"), shows.distinct())
        controller.release()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // A bid whose markup is no VAST the parser can read fails the load (code 9 to the ad unit).
    @Test
    fun aVideoBidWhoseVastCantBeReadFailsTheLoad() {
        val activity = ApplicationProvider.getApplicationContext<Application>().startMainActivity()
        val loads = mutableListOf<String>()
        val controller = loadInterstitialBid(activity, "this is no VAST", BidType.VAST, loads)
        idleUntil { loads.isNotEmpty() }
        assertEquals(listOf("failed 9"), loads)
        controller.release()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
