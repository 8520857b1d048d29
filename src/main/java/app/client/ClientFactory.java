/*
 * Dagger factory that builds a VideoGalleryRepository from seven injected providers. The providers
 * are stored at construction, and nothing is resolved until get is called. Each get call asks
 * every provider for a value and passes the seven values, in field order, to a new repository. No
 * repository instance is kept here, so every call returns a new one.
 */
package app.client;

import app.mrec.BillingHolder;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service;
import video.playlist.PlaylistApi;

/**
 * Implements the raw Factory type, so get is typed as Object rather than as the repository it
 * returns.
 */
public final class ClientFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<FelisHttpClient> httpClientProvider;
    public final javax.inject.Provider<Outfit7Service> outfit7ServiceProvider;
    public final javax.inject.Provider<PlaylistApi> sessionProvider;
    public final javax.inject.Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final javax.inject.Provider<Compliance> complianceProvider;
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;
    public final javax.inject.Provider<BillingHolder> eventProvider;

    public ClientFactory(javax.inject.Provider<FelisHttpClient> httpClientProvider,
                         javax.inject.Provider<Outfit7Service> outfit7ServiceProvider,
                         javax.inject.Provider<PlaylistApi> sessionProvider,
                         javax.inject.Provider<CommonQueryParamsProvider> queryParamsProvider,
                         javax.inject.Provider<Compliance> complianceProvider,
                         javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
                         javax.inject.Provider<BillingHolder> eventProvider) {
        this.httpClientProvider = httpClientProvider;
        this.outfit7ServiceProvider = outfit7ServiceProvider;
        this.sessionProvider = sessionProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.complianceProvider = complianceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.eventProvider = eventProvider;
    }

    /**
     * Arguments are positional. Reordering them without matching the repository constructor would
     * pass the wrong dependency or fail to compile. Whether a dependency is shared between
     * repositories depends only on each provider's own scoping, since this method adds no caching.
     */
    @Override
    public Object get() {
        return new VideoGalleryRepository(httpClientProvider.get(),
                outfit7ServiceProvider.get(),
                sessionProvider.get(),
                queryParamsProvider.get(),
                complianceProvider.get(),
                dispatcherProvider.get(),
                eventProvider.get());
    }
}
