/*
 * Returns the Context held by the service locator, which must be a FelisComponent or the cast in
 * get() throws ClassCastException.
 */
package app.session.providers;

import app.component.FelisComponent;
import app.component.ServiceLocator;

public final class ConfigProvider implements javax.inject.Provider<Object> {

    public final ServiceLocator sourceHolder;

    public ConfigProvider(ServiceLocator sourceHolder) {
        this.sourceHolder = sourceHolder;
    }

    @Override
    public final Object get() {
        return ((FelisComponent) sourceHolder).getContext();
    }
}
