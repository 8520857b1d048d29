package app.remoteconfig;

import com.ixtenix.felis.core.config.RemoteConfigRepository;

/**
 * Produces a new ConfigImpl per get(), combining the repository with the scope from
 * dispatcherProvider.
 */
public final class RemoteConfigFactory implements iv.c_2 {

    public final xv.a_2<RemoteConfigRepository> remoteConfigRepository;

    public final xv.a_2<yw.x_2> dispatcherProvider;

    public RemoteConfigFactory(xv.a_2<RemoteConfigRepository> remoteConfigRepository, xv.a_2<yw.x_2> dispatcherProvider) {
        this.remoteConfigRepository = remoteConfigRepository;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Both dependencies are resolved on every call.
        RemoteConfigRepository remoteConfigRepository = this.remoteConfigRepository.get();
        yw.x_2 scope = this.dispatcherProvider.get();
        ConfigImpl config = new ConfigImpl(remoteConfigRepository, scope);
        return config;
    }
}
