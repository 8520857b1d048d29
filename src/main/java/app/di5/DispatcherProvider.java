/*
 * Provider that takes the networkScope value of the locator seen as FelisComponent and passes it,
 * with the label "dispatcher", to a helper. The helper's result is returned without a null check.
 */
package app.di5;

import app.component.FelisComponent;
import app.component.ServiceLocator;

import javax.inject.Provider;

public final class DispatcherProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.Companion.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        // The cast throws ClassCastException if the locator singleton is not a FelisComponent.
        FelisComponent component = (FelisComponent) serviceLocator;
        return android.support.v4.media.session.g_2.i(component.networkScope.get(), "dispatcher", null, 1, null);
    }

    public static final class Holder {
        public static final DispatcherProvider INSTANCE = new DispatcherProvider();
    }
}
