package app.firebase;

import billing2.NetworkModule;

import app.di.Provider2;
import app.di.ProviderUtils;

public final class ConnectionProvider implements Provider2 {

    public final NetworkModule networkModule;

    public ConnectionProvider(NetworkModule networkModule) {
        this.networkModule = networkModule;
    }

    @Override
    public Object get() {
        // The network module is handed on wrapped by ProviderUtils.toLazy instead of being
        // resolved here.
        app.lazy.Provider2 lazyNetworkModule = ProviderUtils.toLazy(networkModule);
        return new FirebaseRepositoryImpl(lazyNetworkModule);
    }
}
