/*
 * get builds a new TrackerProvider over a Dagger lazy of the TrackingBackend provider, which is
 * fetched on first use and then reused.
 */
package provider.tracker;

import iv.Factory;

import tracking.TrackingBackend;

public final class TrackerProviderFactory implements Factory {

    public final xv.Provider<TrackingBackend> preferencesProvider;

    public TrackerProviderFactory(xv.Provider<TrackingBackend> prefsProvider) {
        preferencesProvider = prefsProvider;
    }

    @Override
    public Object get() {
        return new TrackerProvider(dagger.internal.DoubleCheck.lazy(preferencesProvider));
    }
}
