/*
 * Supplies a new FelisCountryManagerBinding on each get() call. It pairs the CountryManager from a
 * static holder with the coroutine scope obtained from the LifecycleOwnerProvider. Both values are
 * cast from Object, so a mismatched binding fails at call time.
 */
package app.countrymanager;

import app.di5.CountryManagerProvider;
import app.di5.LifecycleOwnerProvider;

import kotlinx.coroutines.CoroutineScope;

import countrymanager.CountryManager;

import javax.inject.Provider;

public final class SessionProvider implements Provider {
    public final LifecycleOwnerProvider sessionHolder;

    public SessionProvider(LifecycleOwnerProvider lifecycleOwnerProvider) {
        this.sessionHolder = lifecycleOwnerProvider;
    }

    @Override
    public Object get() {
        CountryManager countryManager = (CountryManager) CountryManagerProvider.InstanceHolder.instance.get();
        CoroutineScope coroutineScope = (CoroutineScope) this.sessionHolder.get();
        return new FelisCountryManagerBinding(countryManager, coroutineScope);
    }
}
