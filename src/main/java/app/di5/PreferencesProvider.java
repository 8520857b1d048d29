/*
 * Despite the preferences name, returns the ServiceLocator singleton's network dispatcher as it
 * is, with no null check.
 */
package app.di5;

import app.component.ServiceLocator;

import javax.inject.Provider;

public final class PreferencesProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.Companion.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        return serviceLocator.getNetworkDispatcher();
    }

    public static final class Holder {
        public static final PreferencesProvider INSTANCE = new PreferencesProvider();
    }
}
