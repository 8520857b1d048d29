/*
 * Assembles a WebLoader from three providers. Each get call takes a new AdErrorMapper from the
 * ConfiguredFactory, a b0_2 value from the PrecacheStrategy and a VideoCounter from the e_2
 * provider, then passes all three to the constructor.
 */
package app.factory;

import app.service.PrecacheStrategy;

import analytics.external.VideoCounter;

import mx.c_2;
import mx.e_2;

import o40.b0_2;

public final class ServiceFactory implements c_2 {
    public final ConfiguredFactory firstFactory;
    public final PrecacheStrategy secondFactory;
    public final e_2 thirdFactory;

    public ServiceFactory(ConfiguredFactory configuredFactory, PrecacheStrategy precacheStrategy, e_2 videoCounterProvider) {
        this.firstFactory = configuredFactory;
        this.secondFactory = precacheStrategy;
        this.thirdFactory = videoCounterProvider;
    }

    @Override // mx.c_2
    public Object get() {
        AdErrorMapper adErrorMapper = (AdErrorMapper) this.firstFactory.get();
        // The casts are unchecked, so a provider that yields another type fails here with a
        // ClassCastException.
        b0_2 coroutineScope = (b0_2) this.secondFactory.get();
        VideoCounter videoCounter = (VideoCounter) this.thirdFactory.get();
        return new WebLoader(adErrorMapper, coroutineScope, videoCounter);
    }
}
