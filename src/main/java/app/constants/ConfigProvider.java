/*
 * Passes the component's lifecycle owner to UnconfinedScopeFactory.createScope on each get() call
 * and returns the resulting scope.
 */
package app.constants;

import app.AppComponent;
import app.ServiceLocator;

import app.injection.UnconfinedScopeFactory;

import javax.inject.Provider;

public final class ConfigProvider implements Provider {

    public final ServiceLocator component;

    public ConfigProvider(ServiceLocator appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // The stored ServiceLocator must be an AppComponent at run time, or this cast throws
        // ClassCastException.
        return UnconfinedScopeFactory.createScope(((AppComponent) component).getLifecycleOwner.get());
    }
}
