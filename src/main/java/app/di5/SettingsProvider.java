package app.di5;

import zenvario.FelisZenvaRioProvider;

import app.di.Provider2;

public final class SettingsProvider implements Provider2 {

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
