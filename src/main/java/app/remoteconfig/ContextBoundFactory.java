/*
 * Builds a new RemoteConfigStorePrefs from the Context and JsonParser on each get() call,
 * resolving both providers every time.
 */
package app.remoteconfig;

import android.content.Context;

import provider.tracker.JsonParser;

public final class ContextBoundFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;

    /**
     * Supplies the JsonParser, the second constructor argument, despite the field name.
     */
    public final javax.inject.Provider<JsonParser> deviceProvider;

    public ContextBoundFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<JsonParser> deviceProvider) {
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
