/*
 * Dagger factory that builds a DrmConfig around the JsonParser provider.
 */
package engine;

import provider.tracker.JsonParser;

public final class ConfigFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<JsonParser> prefsProvider;

    public ConfigFactory(javax.inject.Provider<JsonParser> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Object get() {
        // get() is not called on the provider here; the provider itself, wrapped by iv.b_2.b, goes
        // to DrmConfig.
        return new DrmConfig(iv.b_2.b(prefsProvider));
    }
}
