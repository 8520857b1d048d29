/*
 * Hands out the locator's environment info, calling getEnvironmentInfo again on every get.
 */
package app.di2;

import app.ServiceLocator;

public final class ObserverProvider implements javax.inject.Provider<Object> {
    public final ServiceLocator holder;

    @Override
    public Object get() {
        return this.holder.getEnvironmentInfo();
    }

    public ObserverProvider(ServiceLocator locator) {
        this.holder = locator;
    }
}
