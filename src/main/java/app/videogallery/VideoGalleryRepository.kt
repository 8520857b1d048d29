package app.videogallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.jwplayer.JwPlayerApi
import app.network.NetworkConfig
import app.network.NetworkConfigBuilder
import app.network.executeSuspend
import app.util4.toStringValueMap
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import featured.Featured
import io.BillingHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import app.orientation.ObstructionPosition as ScreenOrientationMode
import signing.SignatureType

/**
 * Fetches the gallery config and playlists through the shared HTTP client and builds player
 * configurations on the injected dispatcher. getConfig comes first, and its response feeds
 * getFeatured, getPlaylists and loadMedia. Each request runs through executeSuspend with a
 * per-call network config that turns logging on. Two LiveData pairs expose an orientation-mode
 * state and a loading flag.
 */
class VideoGalleryRepository(
    val httpClient: FelisHttpClient,
    val outfit7Service: Outfit7Service,
    val jwPlayerService: JwPlayerApi,
    val commonQueryParamsProvider: CommonQueryParamsProvider,
    val compliance: Compliance,
    val dispatcher: CoroutineDispatcher,
    val playerAds: BillingHolder
) {
    /**
     * Each read-only LiveData below is the same object as its mutable field; loading starts as
     * false.
     */
    val mutableState = MutableLiveData<ScreenOrientationMode>()
    val state: LiveData<ScreenOrientationMode> = mutableState

    val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    suspend fun getConfig(forceLogCheck: Boolean = false, playerId: String? = null): ConfigResponse {
        // The JW video gallery signature params are flattened to a string map for the query.
        val params = commonQueryParamsProvider.generateSignatureParams(SignatureType.JwVideoGallery)
        // Verbosity is on only when compliance does not allow the jwsdk vendor; an allowed vendor
        // sends false.
        val verbosityEnabled = compliance.getChecker().checkVendor(JW_SDK_MODULE_ID).isAllowed.not()
        val call = outfit7Service.getConfig(
            verbosityEnabled,
            params.toStringValueMap(),
            playerId
        )

        // The lambda sets a config from a fresh builder: strict follows forceLogCheck, logging and
        // verbose are on, and enabled keeps the builder's default.
        return call.executeSuspend(httpClient, ConfigResponse::class.java) {
            val cacheBuilder = NetworkConfigBuilder()
            cacheBuilder.strict = forceLogCheck
            cacheBuilder.logging = true
            cacheBuilder.verbose = true
            config = NetworkConfig(
                cacheBuilder.enabled,
                cacheBuilder.logging,
                cacheBuilder.verbose,
                cacheBuilder.strict
            )
        }
    }

    suspend fun getFeatured(configResponse: ConfigResponse): ArrayList<Featured> {
        val featured = arrayListOf<Featured>()
        // With no content in the config, the empty list is returned and no request is made.
        val content = configResponse.content ?: return featured
        // Only the first playlist flagged featured is used; any later ones are ignored.
        val featuredPlaylistId = content.find { it.featured == true }?.playlistId

        if (featuredPlaylistId != null) {
            val response = getPlaylist(featuredPlaylistId)
            // Videos without a mediaId or image are skipped, so the result can be shorter than the
            // playlist or empty.
            response.playlist?.forEach { featuredVideo ->
                val mediaId = featuredVideo.mediaId
                if (mediaId != null) {
                    val image = featuredVideo.image
                    if (image != null) {
                        featured.add(Featured(mediaId, image))
                    }
                }
            }
        }
        return featured
    }

    /** The config's non-featured playlists, first pages, in content order (the showcase's rows). */
    fun getPlaylists(configResponse: ConfigResponse): Flow<MediaResponse> = flow { emitPlaylists(configResponse, this) }

    /**
     * Fetches a whole playlist with only logging configured; getFeatured uses it.
     */
    private suspend fun getPlaylist(id: String): MediaResponse =
        jwPlayerService.fetchPlaylist(id).executeSuspend(httpClient, MediaResponse::class.java) { configure { logging = true } }

    suspend fun getPlaylist(id: String, pageOffset: Int, sortOrder: String? = null): MediaResponse {
        // Each page asks for 20 items at the given offset.
        val call = jwPlayerService.fetchRelatedPlaylist(id, sortOrder, pageOffset, 20)
        return call.executeSuspend(httpClient, MediaResponse::class.java) {
            // only the first page is cached
            val cacheBuilder = NetworkConfigBuilder()
            cacheBuilder.enabled = pageOffset == 1
            cacheBuilder.logging = true
            config = NetworkConfig(
                cacheBuilder.enabled,
                cacheBuilder.logging,
                cacheBuilder.verbose,
                cacheBuilder.strict
            )
        }
    }

    /**
     * The player config is built on dispatcher rather than in the caller's context.
     */
    suspend fun loadMedia(mediaResponse: MediaResponse, configResponse: ConfigResponse, mediaId: String) =
        withContext(dispatcher) {
            // The builder gets this repository, is invoked at once, and its result becomes
            // loadMedia's return value.
            PlayerConfigBuilder(mediaResponse, configResponse, mediaId, this@VideoGalleryRepository)()
        }

    companion object {
        /**
         * Vendor id that getConfig checks with the compliance checker.
         */
        const val JW_SDK_MODULE_ID: String = "jwsdk"
    }
}
