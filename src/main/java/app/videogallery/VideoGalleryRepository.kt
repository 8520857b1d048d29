package app.videogallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.jwplayer.JwPlayerApi
import app.network.CacheConfig
import app.network.CacheConfigBuilder
import app.network.executeSuspend
import app.util4.toStringValueMap
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import featured.FeaturedItem
import io.BillingHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import orientation.ScreenOrientationMode
import requests.RequestSetupLambda
import signing.SignatureType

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
     * state has no initial value, so observers receive nothing until it is set; loading starts as
     * false.
     */
    val mutableState = MutableLiveData<ScreenOrientationMode>()
    val state: LiveData<ScreenOrientationMode> = mutableState

    val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    suspend fun getConfig(forceLogCheck: Boolean = false, maxAge: String? = null): ConfigResponse {
        val params = commonQueryParamsProvider.generateSignatureParams(SignatureType.JwVideoGallery)
        // Sent as true when compliance does not allow the jwsdk vendor.
        val verbosityEnabled = compliance.getComplianceChecker().getVendorStatus(JW_SDK_MODULE_ID).allowed.not()
        val call = outfit7Service.getConfig(
            verbosityEnabled,
            params.toStringValueMap(),
            maxAge
        )

        // Config is read from the cache read-only with default retries. forceLogCheck is passed
        // through, and useCache keeps the builder default.
        return call.executeSuspend(httpClient, ConfigResponse::class.java) {
            val cacheBuilder = CacheConfigBuilder()
            cacheBuilder.forceLogCheck = forceLogCheck
            cacheBuilder.isReadOnly = true
            cacheBuilder.useDefaultRetries = true
            cacheConfig = CacheConfig(
                cacheBuilder.useCache,
                cacheBuilder.isReadOnly,
                cacheBuilder.useDefaultRetries,
                cacheBuilder.forceLogCheck
            )
        }
    }

    suspend fun getFeatured(configResponse: ConfigResponse): ArrayList<FeaturedItem> {
        val featured = arrayListOf<FeaturedItem>()
        // Without content the result is an empty list and no request is made.
        val content = configResponse.content ?: return featured
        // Only the first entry with featured == true is used; a null featured counts as not
        // featured.
        val featuredPlaylistId = content.find { it.featured == true }?.playlistId

        if (featuredPlaylistId != null) {
            val response = getPlaylist(featuredPlaylistId)
            // Videos without a mediaId or an image are skipped, so the result can be shorter than
            // the playlist or empty.
            response.playlist?.forEach { featuredVideo ->
                val mediaId = featuredVideo.mediaId
                if (mediaId != null) {
                    val image = featuredVideo.image
                    if (image != null) {
                        featured.add(FeaturedItem(mediaId, image))
                    }
                }
            }
        }
        return featured
    }

    /**
     * Unlike the paged overload, this fetches the playlist with no offset, sort order or page
     * size.
     */
    private suspend fun getPlaylist(id: String): MediaResponse =
        jwPlayerService.fetchPlaylist(id).executeSuspend(httpClient, MediaResponse::class.java, RequestSetupLambda(1))

    suspend fun getPlaylist(id: String, pageOffset: Int, sortOrder: String? = null): MediaResponse {
        // Pages hold 20 items; pageOffset is the value read from the previous page's next link.
        val call = jwPlayerService.fetchRelatedPlaylist(id, sortOrder, pageOffset, 20)
        return call.executeSuspend(httpClient, MediaResponse::class.java) {
            // only the first page is cached
            val cacheBuilder = CacheConfigBuilder()
            // Later pages bypass the cache, so scrolling always fetches them from the network.
            cacheBuilder.useCache = pageOffset == 1
            cacheBuilder.isReadOnly = true
            cacheConfig = CacheConfig(
                cacheBuilder.useCache,
                cacheBuilder.isReadOnly,
                cacheBuilder.useDefaultRetries,
                cacheBuilder.forceLogCheck
            )
        }
    }

    /**
     * PlayerConfigBuilder is constructed on dispatcher rather than in the caller's context.
     */
    suspend fun loadMedia(mediaResponse: MediaResponse, configResponse: ConfigResponse, icon: String?) =
        withContext(dispatcher) {
            PlayerConfigBuilder(mediaResponse, configResponse, icon, this@VideoGalleryRepository)
        }

    companion object {
        const val JW_SDK_MODULE_ID: String = "jwsdk"
    }
}
