/*
 * Fetches video gallery data over the shared HTTP client, each call using the client's own cache
 * settings. `getConfig` returns the gallery config, which `getFeatured` and `getPlayerConfig` then
 * consume. `getPlaylist` fetches fixed-size playlist pages and backs the paging sources that
 * `playlistPagingSource` creates. `getPlayerConfig` turns a fetched media response and the
 * config's player template into a JW Player configuration for one media item.
 */
package app.client

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import featured.Featured
import app.injection.context.SignatureType
import app.mrec.BillingHolder
import app.orientation.ObstructionPosition
import app.util2.toStringMap
import com.jwplayer.api.c.a.a_2
import com.jwplayer.api.c.a.c_2
import com.jwplayer.api.c.a.e_2
import com.jwplayer.api.c.a.h_2
import com.jwplayer.api.c.a.j_2
import com.jwplayer.api.c.a.k_2
import com.jwplayer.api.c.a.l_2
import com.jwplayer.api.c.a.o_2
import com.jwplayer.api.c.a.q_2
import com.jwplayer.api.c.a.s_2
import com.jwplayer.api.c.a.v_2
import com.jwplayer.api.c.a.w_2
import com.jwplayer.api.c.a.x_2
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.captions.Caption
import com.jwplayer.pub.api.media.captions.CaptionType
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import networking2.callWithDrmConfig
import video.playlist.PlaylistApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class VideoGalleryRepository(
    private val httpClient: FelisHttpClient,
    private val outfit7Service: Outfit7Service,
    private val jwPlayerService: PlaylistApi,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val compliance: Compliance,
    private val dispatcher: CoroutineDispatcher,
    private val playerAds: BillingHolder,
) {

    private val mutableConfigState = MutableLiveData<ObstructionPosition>()

    val configState: LiveData<ObstructionPosition> = mutableConfigState

    private val mutableLoading = MutableLiveData(false)

    val loading: LiveData<Boolean> = mutableLoading

    /**
     * The request carries signature parameters, and its first flag is the negation of whether the
     * compliance feature `jwsdk` is enabled. Caching is turned on only when the caller passes
     * `cache = true`.
     */
    suspend fun getConfig(cache: Boolean = false, playlistId: String? = null): ConfigResponse {
        val params = commonQueryParamsProvider
            .generateSignatureParams(SignatureType.JwVideoGalleryType)
            .toStringMap()

        return httpClient.callWithDrmConfig(
            outfit7Service.getConfig(!compliance.getChecker().getFeature("jwsdk").enabled, params, playlistId),
        ) {
            cache {
                enabled = cache
                valid = true
                changed = true
            }
        }
    }

    /**
     * Reads the first content entry flagged `featured == true` and turns that playlist's items
     * into `Featured` values. If there is no such entry, it returns an empty list without making a
     * request.
     */
    suspend fun getFeatured(config: ConfigResponse): List<Featured> {
        val values = mutableListOf<Featured>()
        val playlistId = config.content?.firstOrNull { it.featured == true }?.playlistId ?: return values
        httpClient.callWithDrmConfig<MediaResponse>(
            jwPlayerService.fetchPlaylist(playlistId),
        ).playlist?.forEach {
            // Items missing a media id or an image are skipped, so the result can be shorter than
            // the playlist.
            if (it.mediaId != null && it.image != null) {
                values.add(Featured(it.mediaId, it.image))
            }
        }
        return values
    }

    /**
     * Runs on the injected dispatcher because JSON parsing and builder work happen here. It always
     * returns a config: if parsing fails, it falls back to a default one.
     */
    suspend fun getPlayerConfig(selected: MediaResponse, config: ConfigResponse, mediaId: String): PlayerConfig = withContext(dispatcher) {
        val title = selected.title.orEmpty()
        val description = selected.description.orEmpty()
        // Only the first playlist item and its first source are read; a null or empty list yields
        // null.
        val adImage = selected.playlist?.firstOrNull()?.image
        // Track kinds are matched case-insensitively, so `thumbnails` or `Thumbnails` also count.
        // Only the first matching track's file is used.
        val thumbnails = selected.playlist?.firstOrNull()?.tracks?.firstOrNull { it.kind?.equals("THUMBNAILS", ignoreCase = true) == true }?.file
        val streamUrl = selected.playlist?.firstOrNull()?.sources?.firstOrNull()?.file
        // The config template refers to the selected media through a placeholder
        val playerConfigString = config.playerConfig.replace("MEDIAID", mediaId, ignoreCase = false)
        // The captions list is empty when no thumbnails track was found, otherwise it holds one
        // thumbnails caption.
        val captions = buildList {
            if (thumbnails != null) add(
                Caption.Builder()
                    .file(thumbnails)
                    .kind(CaptionType.THUMBNAILS)
                    .build(),
            )
        }
        val playerConfig = PlaylistItem.Builder()
            .file(streamUrl)
            .image(adImage)
            .title(title)
            .description(description)
            .tracks(captions)
            .build()
            .let { ArrayList(listOf(it)) }
            .run {
                // Parses the substituted JSON template into a `PlayerConfig`.
                val parsedConfig = q_2(
                    s_2(
                        k_2(),
                        o_2(),
                        h_2(),
                        j_2(),
                        a_2(),
                    ),
                    v_2(),
                    w_2(),
                    e_2(k_2(), l_2(), a_2(), c_2()),
                    x_2(),
                ).parseJson_2(playerConfigString)
                    ?: PlayerConfig.Builder().build().also {
                        // When parsing returns null, the failure is reported as non-fatal and
                        // playback goes on with an empty default config.
                        FelisErrorReporting.reportNonFatalError(Exception("Parsing JW config failed"))
                    }
                // Settings from the parsed config are kept, while the texture view flag and the
                // one-item playlist built above replace or add to them.
                PlayerConfig.Builder(parsedConfig)
                    .useTextureView(true)
                    .apply {
                        // Paid users get the advertising config cleared, so the parsed template's
                        // ad settings do not apply to them.
                        if (playerAds.billing.isPaidUser) advertisingConfig(null)
                    }
                    .playlist(this)
                    .build()
            }
        playerConfig
    }

    /**
     * Each request asks for a page size of 20, passing the filter and page number through
     * unchanged.
     */
    suspend fun getPlaylist(playlistId: String, page: Int, filter: String? = null): MediaResponse {
        return httpClient.callWithDrmConfig(
            jwPlayerService.fetchPlaylistPage(playlistId, filter, page, 20),
        ) {
            cache {
                // Full cache mode applies only to the first page; later pages use the default
                // mode.
                fullMode = page == 1
                valid = true
            }
        }
    }

    /**
     * Each call creates a new paging source bound to this repository. The Paging library requires
     * a fresh source after invalidation, so one instance should not be reused.
     */
    fun playlistPagingSource(playlistId: String, filter: String?, adsEnabled: Boolean): PagingSource<Int, PlaylistData> = PlaylistPagingSource(
        repository = this,
        playlistId = playlistId,
        filter = filter,
        adsEnabled = adsEnabled,
    )
}
