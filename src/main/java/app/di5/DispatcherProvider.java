package app.di5;

import app.component.FelisComponent;
import app.component.ServiceLocator;

import app.di.Provider2;

public final class DispatcherProvider implements Provider2 {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.COMPANION.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        // This cast assumes the located instance is a FelisComponent. Any other ServiceLocator
        // throws ClassCastException here.
        FelisComponent component = (FelisComponent) serviceLocator;
        return android.support.v4.media.session.g_2.i(component.networkScope.get(), "dispatcher", null, 1, null);
    }

    public static final class Holder {
        public static final DispatcherProvider INSTANCE = new DispatcherProvider();
    }
}
