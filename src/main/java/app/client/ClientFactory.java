package app.client;

import app.mrec.BillingHolder;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service;
import video.playlist.PlaylistApi;

/**
 * Builds a new VideoGalleryRepository per get() call. Every dependency is read from its holder at
 * that time, so nothing from an earlier call is reused here.
 */
public final class ClientFactory implements dagger.internal.Factory {

    public final xv.a_2<FelisHttpClient> httpClientProvider;
    public final xv.a_2<Outfit7Service> outfit7ServiceProvider;
    public final xv.a_2<PlaylistApi> sessionProvider;
    public final xv.a_2<CommonQueryParamsProvider> queryParamsProvider;
    public final xv.a_2<Compliance> complianceProvider;
    public final xv.a_2<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;
    public final xv.a_2<BillingHolder> eventProvider;

    public ClientFactory(xv.a_2<FelisHttpClient> httpClientProvider,
                         xv.a_2<Outfit7Service> outfit7ServiceProvider,
                         xv.a_2<PlaylistApi> sessionProvider,
                         xv.a_2<CommonQueryParamsProvider> queryParamsProvider,
                         xv.a_2<Compliance> complianceProvider,
                         xv.a_2<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
                         xv.a_2<BillingHolder> eventProvider) {
        this.httpClientProvider = httpClientProvider;
        this.outfit7ServiceProvider = outfit7ServiceProvider;
        this.sessionProvider = sessionProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.complianceProvider = complianceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.eventProvider = eventProvider;
    }

    @Override
    public Object get() {
        // Parameter order is positional and must track the VideoGalleryRepository constructor.
        // sessionProvider holds the PlaylistApi and eventProvider the BillingHolder.
        return new VideoGalleryRepository(httpClientProvider.get(),
                outfit7ServiceProvider.get(),
                sessionProvider.get(),
                queryParamsProvider.get(),
                complianceProvider.get(),
                dispatcherProvider.get(),
                eventProvider.get());
    }
}
