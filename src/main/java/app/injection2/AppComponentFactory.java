/*
 * Creates a new AdmobQueryInfoProvider on each get call from a TrackerSource and an x_2 value.
 */
package app.injection2;

import dagger.internal.Factory;

import tracking.TrackerSource;

import javax.inject.Provider;

import yw.x_2;

public final class AppComponentFactory implements Factory {
    public final Provider<TrackerSource> trackerSourceProvider;
    public final Provider<x_2> scopeProvider;

    public AppComponentFactory(Provider<TrackerSource> provider, Provider<x_2> provider2) {
        this.trackerSourceProvider = provider;
        this.scopeProvider = provider2;
    }

    @Override
    public Object get() {
        // Both providers are queried on every call, tracker source first, so this factory itself
        // caches nothing between calls.
        TrackerSource trackerSource = this.trackerSourceProvider.get();
        x_2 coroutineScope = this.scopeProvider.get();
        return new AdmobQueryInfoProvider(trackerSource, coroutineScope);
    }
}
