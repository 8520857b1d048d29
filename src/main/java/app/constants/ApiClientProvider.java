package app.constants;

import app.ServiceLocator;

import iv.e_2;

/**
 * Supplies the API client from the given ServiceLocator on each get() call.
 */
public final class ApiClientProvider implements e_2 {

    public final ServiceLocator component;

    public ApiClientProvider(ServiceLocator appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        return this.component.apiClient();
    }
}
