package app.countrymanager;

import app.di.CountryManagerProvider;
import app.di5.LifecycleOwnerProvider;

import coroutines.CoroutineScope;

import countrymanager.CountryManager;

import factory.Factory;

/**
 * Every get() builds a new FelisCountryManagerBinding from the holder's country manager and the
 * coroutine scope the injected provider returns.
 */
public final class SessionProvider implements Factory {
    public final LifecycleOwnerProvider sessionHolder;

    public SessionProvider(LifecycleOwnerProvider lifecycleOwnerProvider) {
        this.sessionHolder = lifecycleOwnerProvider;
    }

    @Override
    public Object get() {
        CountryManager countryManager = (CountryManager) CountryManagerProvider.Holder.INSTANCE.get();
        CoroutineScope coroutineScope = (CoroutineScope) this.sessionHolder.get();
        return new FelisCountryManagerBinding(countryManager, coroutineScope);
    }
}
