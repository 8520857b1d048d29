package ads.providers;

import app.media.util.AdRequestBuilder;

import api.jwplayer.JwPlayerApi;

import checks.Checks;

import inject.internal.Provider2;

import network.SimpleService;

public final class LocalBridgeProvider implements Provider2 {
    public final VideoGalleryComponent.ServiceLocatorProvider lookupProvider;

    public LocalBridgeProvider(AdRequestBuilder adRequestBuilder, VideoGalleryComponent.ServiceLocatorProvider lookupProvider) {
        this.lookupProvider = lookupProvider;
    }

    @Override
    public Object get() {
        // Creates a JwPlayerApi from the settings service on every call. A null result fails the
        // check rather than being injected.
        JwPlayerApi jwPlayerApi = ((SimpleService) lookupProvider.get()).create(JwPlayerApi.class);
        Checks.checkNotNullFromProvides(jwPlayerApi);
        return jwPlayerApi;
    }
}
