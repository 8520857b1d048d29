/*
 * Dagger factory that, on each get() call, pulls an EnvironmentInfo and a CoroutineDispatcher from
 * its two providers and passes them to a new ComplianceWebHostImpl; it caches nothing, so every
 * call constructs another instance.
 */
package app.ixbenia.factory;

import app.ads.EnvironmentInfo;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;
import javax.inject.Provider;

public final class IxbeNiaHolderFactory implements Factory {

    public final Provider<EnvironmentInfo> configProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public IxbeNiaHolderFactory(Provider<EnvironmentInfo> configProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
    }


    @Override
    public Object get() {
        EnvironmentInfo conf = configProvider.get();
        CoroutineDispatcher dispt = dispatcherProvider.get();
        return new ComplianceWebHostImpl(conf, dispt);
    }
}
