/*
 * Creates the Outfit7Service from the Retrofit instance returned by the given lookup provider,
 * checks it with NullChecks and returns it. It mirrors LocalBridgeProvider except for the service
 * interface.
 */
package ads.providers;

import app.media.util.AdRequestBuilder;

import com.ixtenix.felis.videogallery.jw.api.Outfit7Service;

import app.checks.NullChecks;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class Outfit7ServiceProvider implements Provider {
    public final VideoGalleryComponent.ServiceLocatorProvider lookupProvider;

    public Outfit7ServiceProvider(AdRequestBuilder adRequestBuilder, VideoGalleryComponent.ServiceLocatorProvider lookupProvider) {
        this.lookupProvider = lookupProvider;
    }

    @Override
    public Object get() {
        // In VideoGalleryComponent this lookup provider returns the ServiceLocator's getSettings
        // Retrofit.
        Outfit7Service outfit7Service = ((Retrofit) lookupProvider.get()).create(Outfit7Service.class);
        NullChecks.checkFromProvides(outfit7Service);
        return outfit7Service;
    }
}
