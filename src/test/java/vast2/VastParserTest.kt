package vast2

import ads.vast2.VastEventType
import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.AspectRatioFrameLayout
import app.renderer.VastRenderer
import backend.LoopbackBackend
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.felis.idleUntil
import di.Instances
import di.SingletonHolder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The VAST renderer's XML is parsed into ads, creatives, media files, tracking and companions;
// a wrapper's tag is fetched and its tracking is carried over to the inline ad it wraps.
@RunWith(RobolectricTestRunner::class)
class VastParserTest {
    /**
     * The backend's port goes into every tag and tracker URL, and its requests list records each
     * fetched path in arrival order.
     */
    private val backend = LoopbackBackend()

    /**
     * Runs after every test, so no backend outlives its test.
     */
    @After
    fun stop() = backend.stop()

    /**
     * The impression URL is a parameter so that wrapper tests can tell the inline impression from
     * the wrapper's. Two start trackers check that repeated events gather in order, and the
     * click-through is padded with spaces that the parser is expected to trim.
     */
    private fun inline(impression: String) = """<VAST version="3.0"><Ad><InLine>
        <Impression><![CDATA[$impression]]></Impression><Error>http://127.0.0.1/error</Error>
        <Creatives><Creative><Linear><Duration>00:00:15</Duration>
          <TrackingEvents>
            <Tracking event="start"><![CDATA[http://127.0.0.1/start1]]></Tracking>
            <Tracking event="start"><![CDATA[http://127.0.0.1/start2]]></Tracking>
            <Tracking event="complete"><![CDATA[http://127.0.0.1/complete]]></Tracking>
          </TrackingEvents>
          <VideoClicks><ClickThrough> http://127.0.0.1/click </ClickThrough></VideoClicks>
          <MediaFiles>
            <MediaFile type="video/mp4" width="1280" height="720"><![CDATA[http://127.0.0.1/video.mp4]]></MediaFile>
          </MediaFiles>
        </Linear></Creative>
        <Creative><CompanionAds><Companion width="300" height="250">
          <StaticResource><![CDATA[http://127.0.0.1/card.png]]></StaticResource>
          <CompanionClickThrough>http://127.0.0.1/card</CompanionClickThrough>
        </Companion></CompanionAds></Creative></Creatives>
      </InLine></Ad></VAST>"""

    @Test
    fun anInlineAdIsReadIntoTheModel() {
        val result = VastParser().parseWrapper(inline("http://127.0.0.1/imp"), 0)
        // A null second element means the parse reported no error.
        assertNull(result.second)
        val ad = result.first!!.ads.single().inLine
        assertEquals(listOf("http://127.0.0.1/imp"), ad.impressions)
        assertEquals(listOf("http://127.0.0.1/error"), ad.errors)
        val linear = ad.creatives[0].linear
        assertEquals("http://127.0.0.1/click", linear.clickThrough)
        val media = linear.mediaFiles.single()
        // Media width and height come back as the attribute strings, whereas the companion below
        // reports them as numbers.
        assertEquals(listOf("http://127.0.0.1/video.mp4", "video/mp4", "1280", "720"), listOf(media.url, media.mimeType, media.width, media.height))
        assertEquals(listOf("http://127.0.0.1/start1", "http://127.0.0.1/start2"), linear.trackingEvents[VastEventType.START])
        // The companion sits in the second creative, so index 1.
        val companion = ad.creatives[1].companions.single()
        assertEquals(listOf(300, 250, "http://127.0.0.1/card.png"), listOf(companion.getWidth(), companion.getHeight(), companion.staticResource))
    }

    @Test
    fun aWrapperIsFollowedAndItsTrackingCarriedOver() {
        // The answer is registered before parsing, because the wrapper's tag is fetched inside
        // parseWrapper.
        backend.answer("/inline", inline("http://127.0.0.1/inline-imp"))
        val wrapper = """<VAST version="3.0"><Ad><Wrapper>
            <VASTAdTagURI><![CDATA[http://127.0.0.1:${backend.port}/inline]]></VASTAdTagURI>
            <Impression>http://127.0.0.1/wrapper-imp</Impression>
            <Creatives><Creative><Linear><TrackingEvents>
              <Tracking event="start">http://127.0.0.1/wrapper-start</Tracking>
            </TrackingEvents></Linear></Creative></Creatives>
          </Wrapper></Ad></VAST>"""

        val result = VastParser().parseWrapper(wrapper, 0)
        assertNull(result.second)
        // Exactly one fetch is expected: the wrapper's own tag.
        assertEquals(listOf("/inline"), backend.requests.map { it.path })
        val ad = result.first!!.ads.single().inLine
        // In the merged lists, the inline ad's entries come first and the wrapper's are appended
        // after them.
        assertEquals(listOf("http://127.0.0.1/inline-imp", "http://127.0.0.1/wrapper-imp"), ad.impressions)
        assertEquals(
            listOf("http://127.0.0.1/start1", "http://127.0.0.1/start2", "http://127.0.0.1/wrapper-start"),
            ad.creatives[0].linear.trackingEvents[VastEventType.START]
        )
    }

    // The first wrapper's tag answers an empty VAST (no fill); the second one's inline ad takes the
    // second wrapper's tracking, not the first's.
    @Test
    fun aLaterWrapperThatResolvesCarriesItsOwnTracking() {
        // An empty VAST root holds no Ad, so the first wrapper resolves to nothing and the parser
        // must go on to the next wrapper.
        backend.answer("/empty", """<VAST version="3.0"/>""")
        backend.answer("/inline", inline("http://127.0.0.1/inline-imp"))
        fun wrapperAd(path: String, impression: String) = """<Ad><Wrapper>
            <VASTAdTagURI>http://127.0.0.1:${backend.port}/$path</VASTAdTagURI>
            <Impression>$impression</Impression></Wrapper></Ad>"""
        // Both wrappers share one document, with the empty one listed first.
        val xml = """<VAST version="3.0">${wrapperAd("empty", "http://127.0.0.1/first-imp")}${wrapperAd("inline", "http://127.0.0.1/second-imp")}</VAST>"""

        val ad = VastParser().parseWrapper(xml, 0).first!!.ads.single().inLine
        // first-imp is missing, so the failed wrapper's tracking is not merged into the result.
        assertEquals(listOf("http://127.0.0.1/inline-imp", "http://127.0.0.1/second-imp"), ad.impressions)
    }

    @Test
    fun contentWithoutVastAndEndlessWrappersGiveNoAd() {
        // No fetch happens here: the request count below covers only the /loop requests.
        assertEquals("Vast content missing VAST tag", VastParser().parseWrapper("<html/>", 0).second)
        // A wrapper that wraps itself is followed five levels deep, then given up.
        val loop = "<VAST><Ad><Wrapper><VASTAdTagURI>http://127.0.0.1:${backend.port}/loop</VASTAdTagURI></Wrapper></Ad></VAST>"
        backend.answer("/loop", loop)
        val result = VastParser().parseWrapper(loop, 0)
        assertNull(result.first)
        assertEquals("No ad present", result.second)
        // Each fetch of /loop answers the same wrapper again, and the backend sees six requests
        // before the parser returns no ad, so changing the depth limit changes this count.
        assertEquals(6, backend.requests.size)
    }

    // The renderer parses the ad off the main thread, preloads its media file, plays it in media3's
    // own PlayerView and sends the start, quartile and complete trackers as playback passes them.
    @Test
    fun theRendererParsesPlaysAndTracksAVastAd() {
        // Three seconds of 8 kHz A-law as a WAV file. No renderer here decodes A-law, so the player
        // plays it on its own clock, in step with the looper's time that the tracker polls on.
        val wav = File.createTempFile("vast-ad", ".wav").apply { deleteOnExit() }
        // The file is a 44-byte RIFF header plus 24000 data bytes, written little-endian. At 8000
        // bytes a second (8000 Hz, one channel, 8 bits), the data lasts three seconds, matching
        // the Duration in the XML. The RIFF size field is 36 + 24000, which is the file length
        // minus the first 8 bytes.
        wav.writeBytes(ByteBuffer.allocate(44 + 24000).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + 24000); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(6); putShort(1); putInt(8000); putInt(8000); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(24000)
        }.array())
        // Every tracker and the click-through point at the backend, so the test can see which
        // trackers fire.
        val base = "http://127.0.0.1:${backend.port}"
        val xml = """<VAST version="3.0"><Ad><InLine><Impression>$base/imp</Impression>
            <Creatives><Creative><Linear><Duration>00:00:03</Duration><TrackingEvents>
              <Tracking event="start">$base/start</Tracking>
              <Tracking event="midpoint">$base/midpoint</Tracking>
              <Tracking event="complete">$base/complete</Tracking>
            </TrackingEvents>
            <VideoClicks><ClickThrough>$base/click</ClickThrough></VideoClicks>
            <MediaFiles><MediaFile type="audio/wav" width="640" height="360">${wav.toURI()}</MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>"""
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        // The renderers' graph is built once a process; this renderer gets one on this test's app and scope.
        val scope = MainScope()
        // Set before the renderer is built, so that its graph uses this activity's application
        // context and this test's scope.
        Instances.instance = SingletonHolder(activity.applicationContext, scope)
        val renderer = VastRenderer(scope, RendererSettings(), object : O7InventoryRendererListener {
            override fun onLoaded() { events += "loaded" }
            override fun onLoadFailed(error: String) { events += "loadFailed" }
            override fun onShown() { events += "shown" }
            override fun onShowFailed(error: String) { events += "showFailed" }
            override fun onClicked() {}
            override fun onCompleted() { events += "completed" }
            override fun onClosed() {}
            override fun onClosedWithError(errorCode: String, errorMessage: String?) {}
        })
        // load returns before parsing and preloading end, so the looper is idled until one of the
        // two load callbacks records an event.
        renderer.load(activity, xml)
        idleUntil { "loaded" in events || "loadFailed" in events }
        // The first event must be loaded, not loadFailed.
        assertEquals("loaded", events.first())

        val view = renderer.show(activity)!!
        // The content frame's presence shows the returned view is built from media3's player
        // layout.
        assertNotNull(view.findViewById<AspectRatioFrameLayout>(androidx.media3.ui.R.id.exo_content_frame))
        // The completed callback and the complete tracker request are separate, so the test waits
        // for both.
        idleUntil { "completed" in events && backend.requests.any { it.path == "/complete" } }
        val paths = backend.requests.map { it.path }
        // The path list is the failure message, so a missing tracker shows what did arrive.
        assertTrue(paths.toString(), paths.containsAll(listOf("/start", "/midpoint", "/complete")))
        // Checks that start was requested before complete.
        assertTrue(paths.indexOf("/start") < paths.indexOf("/complete"))
    }

}
