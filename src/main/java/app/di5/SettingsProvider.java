/*
 * Provider whose get hands out a static singleton instead of building anything; Holder.INSTANCE
 * gives one shared provider object.
 */
package app.di5;

import zenvario.FelisZenvaRioProvider;

import javax.inject.Provider;

public final class SettingsProvider implements Provider {

    @Override
    public Object get() {
        // Returns the FelisZenvaRioProvider singleton, so all callers share one instance.
        Holder2.INSTANCE.getClass();
        FelisZenvaRioProvider felisZenvaRioProvider = FelisZenvaRioProvider.INSTANCE;
        return felisZenvaRioProvider;
    }

    public static final class Holder {
        public static final SettingsProvider INSTANCE = new SettingsProvider();
    }
}
