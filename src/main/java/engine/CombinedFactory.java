package engine;

import app.video2.VideoProvider;

/**
 * Each get() resolves all three providers and builds a new BasePresenter, so nothing is shared
 * between calls.
 */
public final class CombinedFactory implements dagger.internal.Factory {
    public final xv.a_2<DrmConfig> configProvider;
    public final xv.a_2<yw.x_2> clientProvider;
    public final xv.a_2<VideoProvider> settingsProvider;

    public CombinedFactory(xv.a_2<DrmConfig> configProvider, xv.a_2<yw.x_2> clientProvider, xv.a_2<VideoProvider> settingsProvider) {
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Arguments are positional; keep them in BasePresenter's constructor order if either side
        // changes.
        return new BasePresenter(configProvider.get(), clientProvider.get(), settingsProvider.get());
    }
}
