/*
 * Dagger factory whose get() takes a CoroutineScope and an Analytics from its two providers and
 * wraps them in a new ServiceConnectionImpl.
 */
package billing.purchase;

import com.ixtenix.felis.billing.core.ServiceConnectionImpl;

import engine.Analytics;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class BillingClientFactory implements dagger.internal.Factory<ServiceConnectionImpl> {
    public final Provider<CoroutineScope> scopeProvider;
    public final Provider<Analytics> storageProvider;

    public BillingClientFactory(Provider<CoroutineScope> scopeProvider, Provider<Analytics> storageProvider) {
        this.scopeProvider = scopeProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public ServiceConnectionImpl get() {
        CoroutineScope scope = this.scopeProvider.get();
        Analytics storage = this.storageProvider.get();
        // Nothing is cached in the factory, so every call yields a separate connection object.
        return new ServiceConnectionImpl(scope, storage);
    }
}
