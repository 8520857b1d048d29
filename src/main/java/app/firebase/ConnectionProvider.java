package app.firebase;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class ConnectionProvider implements dagger.internal.Factory<FirebaseRepositoryImpl> {

    public final Provider<SharedPreferences> networkModule;

    public ConnectionProvider(Provider<SharedPreferences> networkModule) {
        this.networkModule = networkModule;
    }

    @Override
    public FirebaseRepositoryImpl get() {
        // The preferences provider is handed on wrapped by DoubleCheck.lazy instead of being
        // resolved here.
        dagger.Lazy<SharedPreferences> lazyNetworkModule = dagger.internal.DoubleCheck.lazy(networkModule);
        return new FirebaseRepositoryImpl(lazyNetworkModule);
    }
}
