package app.ixbenia.factory;

import app.ads.EnvironmentInfo;
import inject.Factory;
import kotlinx.coroutines.d_2;
import provider.Provider;

public final class IxbeNiaHolderFactory implements Factory {

    public final Provider<EnvironmentInfo> configProvider;
    public final Provider<d_2> dispatcherProvider;

    public IxbeNiaHolderFactory(Provider<EnvironmentInfo> configProvider, Provider<d_2> dispatcherProvider) {
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
    }


    /**
     * Builds a new ComplianceWebHostImpl on every call, reading both providers each time.
     */
    @Override
    public Object get() {
        EnvironmentInfo conf = configProvider.get();
        d_2 dispt = dispatcherProvider.get();
        return new ComplianceWebHostImpl(conf, dispt);
    }
}
