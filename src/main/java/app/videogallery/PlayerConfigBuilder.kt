/*
 * Builds a JW Player PlayerConfig for one media item from a media response, a config response and
 * the repository's billing state. The config JSON text has its MEDIAID tag replaced by mediaId and
 * is parsed. If that fails, an empty default config is used and a non-fatal error is reported. A
 * single playlist item is assembled from the response title and description plus the first
 * playlist entry's poster, first source file and optional thumbnails track. It is set on a builder
 * started from the resolved config.
 */
package app.videogallery

import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.captions.Caption
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import playback.PlayerDefaults
import org.json.JSONException
import org.json.JSONObject
import pe.CaptionKind

class PlayerConfigBuilder(
    private val response: MediaResponse,
    private val configResponse: ConfigResponse,
    private val mediaId: String,
    private val repository: VideoGalleryRepository
) {

    operator fun invoke(): PlayerConfig {
        // Title and description fall back to empty strings, while poster, thumbnails and file URLs
        // may stay null and are passed on as null.
        val title = response.title ?: ""
        val description = response.description ?: ""
        val tracks = response.playlist
        val posterUrl = tracks?.firstOrNull()?.image
        // Matches the kind case-insensitively, so "thumbnails" or "Thumbnails" both qualify; only
        // the first matching track of the first entry is used.
        val thumbnailsUrl = tracks
            ?.firstOrNull()
            ?.tracks
            ?.firstOrNull { it.kind.equals("THUMBNAILS", ignoreCase = true) }
            ?.file
        // Uses the first source of the first entry. This is null when the playlist or sources are
        // null or empty.
        val fileUrl = tracks?.firstOrNull()?.sources?.firstOrNull()?.file
        val content = configResponse.playerConfig
        val mediaTag = "MEDIAID"
        // Every occurrence of the tag is replaced as plain text; a template without the tag passes
        // through unchanged.
        val jsonString = content.replace(mediaTag, mediaId)
        val tracks1 = ArrayList<Caption>()
        // With no thumbnails track the caption list stays empty rather than null.
        if (thumbnailsUrl != null) {
            val trackBuilder = Caption.Builder()
            trackBuilder.a = thumbnailsUrl
            trackBuilder.b = CaptionKind.THUMBNAILS
            val track = Caption(trackBuilder)
            tracks1.add(track)
        }
        val playlistItemBuilder = PlaylistItem.Builder()
        playlistItemBuilder.c = fileUrl
        playlistItemBuilder.d = posterUrl
        playlistItemBuilder.a = title
        playlistItemBuilder.b = description
        playlistItemBuilder.i = tracks1
        val playlistItem = PlaylistItem(playlistItemBuilder)
        val tracks2 = ArrayList(listOf(playlistItem))
        // Both failure paths end in null: malformed JSON makes the JSONObject constructor throw
        // inside runCatching, and a JSONException from parse is printed and turned into null.
        val playerConfigResolved = runCatching {
            val json = JSONObject(jsonString)
            try {
                PlayerDefaults.DEFAULT_CONFIG.parse(json)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }.getOrNull()
        // A null result gives a default-built config, so callers always get a config, and the
        // failure is reported without crashing.
        val playerConfig = playerConfigResolved ?: run {
            val defaultConfig = PlayerConfig.Builder().build()
            val exception = Exception("Parsing JW config failed")
            FelisErrorReporting.reportNonFatalError(exception)
            defaultConfig
        }
        // The settings below are applied on top of the resolved config, whichever path produced
        // it.
        val configBuilder = PlayerConfig.Builder(playerConfig)
        configBuilder.s = true
        val playerAds = repository.playerAds
        val billing = playerAds.billing
        val isPremium = billing.isPaidUser()
        // Only for paid users is this builder value cleared to null; others keep what the resolved
        // config carried.
        if (isPremium) {
            configBuilder.o = null
        }
        // The playlist always holds exactly the one item built above.
        configBuilder.k = tracks2
        return configBuilder.build()
    }
}
