/*
 * Parses one inline VAST document and wraps each of its four media files in a media config that
 * carries the linear creative's icon, click-through and trackers. The configs are filtered with
 * the selector's playability check and sorted with the area comparator. The closest file is then
 * picked by height for two screen heights.
 */
package vast.parsing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vast2.VastParser

// Of a linear creative's media files, only a playable one (click-through, sizes, a URL, no
// JavaScript) is chosen; larger areas sort first and the closest size to the screen wins.
@RunWith(RobolectricTestRunner::class)
class VastMediaChoiceTest {
    /**
     * Of the four files, the JavaScript file and the zero-width file are expected to drop out,
     * leaving the two MP4 files.
     */
    private val xml = """<VAST version="4.0"><Ad><InLine><Creatives><Creative><Linear>
        <VideoClicks><ClickThrough>http://127.0.0.1/click</ClickThrough></VideoClicks>
        <MediaFiles>
          <MediaFile type="application/javascript" width="640" height="360">http://127.0.0.1/vpaid.js</MediaFile>
          <MediaFile type="video/mp4" width="640" height="360">http://127.0.0.1/small.mp4</MediaFile>
          <MediaFile type="video/mp4" width="1280" height="720">http://127.0.0.1/large.mp4</MediaFile>
          <MediaFile type="video/mp4" width="0" height="720">http://127.0.0.1/nosize.mp4</MediaFile>
        </MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"""

    @Test
    fun thePlayableFileClosestToTheScreenIsChosen() {
        val linear = VastParser().parseWrapper(xml, 0).first!!.ads[0].inLine.creatives[0].linear
        val configs = linear.mediaFiles.map {
            VastMediaConfig(emptyList(), emptyList(), linear.icon, it, linear.clickThrough, linear.clickTrackings, linear.trackingEvents, emptyList(), 4.0)
        }
        // By area, 1280x720 (921600) sorts before 640x360 (230400).
        val playable = configs.filter { MediaSelector.isPlayable(it) }.sortedWith(VastMediaAreaComparator())
        assertEquals(listOf("http://127.0.0.1/large.mp4", "http://127.0.0.1/small.mp4"), playable.map { it.mediaFile!!.url })

        // For a height of 400, small is 40 away and large is 320 away, so small wins. For 1080,
        // large is 360 away against 720, so large wins.
        assertEquals("http://127.0.0.1/small.mp4", MediaSelector.findClosest(playable, { it.height }, 400)!!.mediaFile!!.url)
        assertEquals("http://127.0.0.1/large.mp4", MediaSelector.findClosest(playable, { it.height }, 1080)!!.mediaFile!!.url)
        // Without a click-through nothing is playable.
        assertFalse(MediaSelector.isPlayable(playable[0].copy(mediaClickThrough = null)))
    }
}
