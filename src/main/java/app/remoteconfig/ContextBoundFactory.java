package app.remoteconfig;

import android.content.Context;

import provider.tracker.JsonParser;

/**
 * Each get() creates a new RemoteConfigStorePrefs, resolving Context and JsonParser at that
 * moment.
 */
public final class ContextBoundFactory implements dagger.internal.Factory {

    public final xv.a_2<Context> contextProvider;

    public final xv.a_2<JsonParser> deviceProvider;

    public ContextBoundFactory(xv.a_2<Context> contextProvider, xv.a_2<JsonParser> deviceProvider) {
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
    }

    @Override
    public Object get() {
        RemoteConfigStorePrefs prefs = new RemoteConfigStorePrefs(
                contextProvider.get(),
                deviceProvider.get()
        );
        return prefs;
    }
}
