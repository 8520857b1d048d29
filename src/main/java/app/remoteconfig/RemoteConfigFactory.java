/*
 * Builds a new ConfigImpl from a RemoteConfigRepository and a CoroutineScope on each get() call,
 * resolving both providers every time.
 */
package app.remoteconfig;

import com.ixtenix.felis.core.config.RemoteConfigRepository;

public final class RemoteConfigFactory implements dagger.internal.Factory<Object> {

    public final javax.inject.Provider<RemoteConfigRepository> remoteConfigRepository;

    /**
     * Despite its name, this supplies a CoroutineScope, not a dispatcher; it is resolved on every
     * get() and passed second to ConfigImpl.
     */
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider;

    public RemoteConfigFactory(javax.inject.Provider<RemoteConfigRepository> remoteConfigRepository, javax.inject.Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider) {
        this.remoteConfigRepository = remoteConfigRepository;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        RemoteConfigRepository remoteConfigRepository = this.remoteConfigRepository.get();
        kotlinx.coroutines.CoroutineScope scope = this.dispatcherProvider.get();
        ConfigImpl config = new ConfigImpl(remoteConfigRepository, scope);
        return config;
    }
}
