/*
 * Dagger factory that builds a new BasePresenter on each get() call, from a DrmConfig, a yw.x_2
 * client and a VideoProvider.
 */
package engine;

import app.video2.VideoProvider;

public final class CombinedFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<DrmConfig> configProvider;
    public final javax.inject.Provider<yw.x_2> clientProvider;
    public final javax.inject.Provider<VideoProvider> settingsProvider;

    public CombinedFactory(javax.inject.Provider<DrmConfig> configProvider, javax.inject.Provider<yw.x_2> clientProvider, javax.inject.Provider<VideoProvider> settingsProvider) {
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // All three providers are resolved on every call, in constructor order, and nothing is
        // cached between calls.
        return new BasePresenter(configProvider.get(), clientProvider.get(), settingsProvider.get());
    }
}
