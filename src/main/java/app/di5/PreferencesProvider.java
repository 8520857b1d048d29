package app.di5;

import app.component.ServiceLocator;

import app.di.Provider2;

public final class PreferencesProvider implements Provider2 {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.COMPANION.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        // Unlike IoScopeProvider, there is no null check here. Whatever getNetworkDispatcher
        // returns, null included, gets injected.
        return serviceLocator.getNetworkDispatcher();
    }

    public static final class Holder {
        public static final PreferencesProvider INSTANCE = new PreferencesProvider();
    }
}
