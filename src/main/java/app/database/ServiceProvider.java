/*
 * Hands out the component's AppService on each get call, throwing NullPointerException with a
 * fixed message if the component returns null.
 */
package app.database;

import java.util.Objects;

import app.ServiceLocator;
import services.AppService;

public final class ServiceProvider implements iv.e_2 {
    public final ServiceLocator component;

    public ServiceProvider(ServiceLocator serviceLocator) {
        this.component = serviceLocator;
    }

    @Override
    public Object get() {
        AppService service = this.component.appService();
        Objects.requireNonNull(service, "Cannot return null from a non-@Nullable component method");
        return service;
    }
}
