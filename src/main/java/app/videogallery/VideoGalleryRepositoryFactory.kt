/*
 * Supplies VideoGalleryRepository to the gallery component, pulling the HTTP client, services,
 * query parameters, compliance, dispatcher and ads holder from separate providers.
 */
package app.videogallery

import api.jwplayer.JwPlayerApi
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import io.BillingHolder
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Provider

/** The gallery component's factory of the repository: each get() builds one from its providers. */
class VideoGalleryRepositoryFactory(
    private val httpClient: Provider<*>,
    private val outfit7Service: Provider<*>,
    private val jwPlayerService: Provider<*>,
    private val queryParams: Provider<*>,
    private val compliance: Provider<*>,
    private val dispatcher: Provider<*>,
    private val playerAds: Provider<*>,
) : Provider<VideoGalleryRepository> {
    /**
     * Each provider is star-projected, so its value is cast to the type the repository's
     * constructor takes, in constructor order; a provider returning another type fails here with
     * ClassCastException. Nothing is cached, so every call asks every provider again.
     */
    override fun get(): VideoGalleryRepository = VideoGalleryRepository(
        httpClient.get() as FelisHttpClient,
        outfit7Service.get() as Outfit7Service,
        jwPlayerService.get() as JwPlayerApi,
        queryParams.get() as CommonQueryParamsProvider,
        compliance.get() as Compliance,
        dispatcher.get() as CoroutineDispatcher,
        playerAds.get() as BillingHolder,
    )
}
