/*
 * Checks how MediaSourceFactory.toMediaItem turns a player-SDK playlist item into a media3
 * MediaItem. The media id, the title and the URI carry over, and the MIME type follows the file's
 * extension. The playlist item itself becomes the tag. A DRM config becomes a Widevine
 * configuration with its license URI. A null item gives null, and an item without an id throws.
 */
package app.player3

import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import com.jwplayer.pub.api.configuration.DrmConfig
import com.jwplayer.pub.api.media.playlists.MediaSource
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A playlist item of the player SDK becomes the media3 item the native host plays (PlayerHost.startPlayback). */
@RunWith(RobolectricTestRunner::class)
class MediaSourceFactoryTest {

    /**
     * Builds an item from an id, a file, the fixed title "Episode 1" and one media source per
     * string given.
     */
    private fun item(id: String?, file: String?, vararg sources: String) = PlaylistItem().apply {
        f = id
        d = file
        b = "Episode 1"
        i = sources.map { MediaSource().apply { b = it } }
    }

    @Test
    fun itemFileBecomesTheMediaItemWithItsIdTitleTypeAndTag() {
        val playlistItem = item("m1", "https://cdn.test/v/m1.m3u8")

        val mediaItem = MediaSourceFactory.toMediaItem(playlistItem)!!

        assertEquals("m1", mediaItem.mediaId)
        assertEquals("Episode 1", mediaItem.mediaMetadata.title)
        assertEquals("https://cdn.test/v/m1.m3u8", mediaItem.localConfiguration!!.uri.toString())
        // An .m3u8 file gives the HLS MIME type.
        assertEquals(MimeTypes.APPLICATION_M3U8, mediaItem.localConfiguration!!.mimeType)
        // The tag is the very same object, so the playing media item leads back to its playlist
        // item.
        assertSame(playlistItem, mediaItem.localConfiguration!!.tag)
        assertNull(mediaItem.localConfiguration!!.drmConfiguration)
    }

    @Test
    fun withoutAFileTheFirstSourcePlaysAndADrmConfigGivesWidevineWithItsLicense() {
        val playlistItem = item("m2", null, "https://cdn.test/v/m2.mp4", "https://cdn.test/v/m2b.mp4").apply {
            r = DrmConfig().apply { b = "https://license.test/wv" }
        }

        val local = MediaSourceFactory.toMediaItem(playlistItem)!!.localConfiguration!!

        // With no file set, the first of the two sources is used and the second is ignored.
        assertEquals("https://cdn.test/v/m2.mp4", local.uri.toString())
        // For an .mp4 source no MIME type is set.
        assertNull(local.mimeType)
        assertEquals(C.WIDEVINE_UUID, local.drmConfiguration!!.scheme)
        assertEquals("https://license.test/wv", local.drmConfiguration!!.licenseUri.toString())
    }

    @Test
    fun noItemGivesNoMediaItemAndAnItemWithoutIdIsRefused() {
        assertNull(MediaSourceFactory.toMediaItem(null))
        // Only a NullPointerException passes; no exception, or any other one, fails the test.
        try {
            MediaSourceFactory.toMediaItem(item(null, "https://cdn.test/v/x.mp4"))
            throw AssertionError("an item without a media id was taken")
        } catch (expected: NullPointerException) {
        }
    }
}
