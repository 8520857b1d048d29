/*
 * Supplies the API client by asking the stored ServiceLocator for it each time get() is called.
 */
package app.constants;

import app.ServiceLocator;

import javax.inject.Provider;

public final class ApiClientProvider implements Provider {

    public final ServiceLocator component;

    public ApiClientProvider(ServiceLocator appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        return this.component.apiClient();
    }
}
