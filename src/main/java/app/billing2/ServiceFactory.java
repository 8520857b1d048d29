package app.billing2;

import app.ServiceLocator;

import app.ixbenia.ValueProvider;

public final class ServiceFactory implements ValueProvider {
    public final ServiceLocator component;

    public ServiceFactory(ServiceLocator component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // There is no null check here, so whatever the locator returns, null included, is passed
        // on.
        return component.getBillingStatusService();
    }
}
