/*
 * Creates the JwPlayerApi service from the Retrofit instance supplied by the given lookup
 * provider. The service is checked with NullChecks and then returned.
 */
package ads.providers;

import app.media.util.AdRequestBuilder;

import api.jwplayer.JwPlayerApi;

import app.checks.NullChecks;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LocalBridgeProvider implements Provider {
    public final VideoGalleryComponent.ServiceLocatorProvider lookupProvider;

    public LocalBridgeProvider(AdRequestBuilder adRequestBuilder, VideoGalleryComponent.ServiceLocatorProvider lookupProvider) {
        this.lookupProvider = lookupProvider;
    }

    @Override
    public Object get() {
        // A new service is created on every get, from whatever Retrofit the lookup provider
        // returns at that moment.
        JwPlayerApi jwPlayerApi = ((Retrofit) lookupProvider.get()).create(JwPlayerApi.class);
        NullChecks.checkFromProvides(jwPlayerApi);
        return jwPlayerApi;
    }
}
