/*
 * Supplies the Analytics object from the service locator on each get call, throwing
 * NullPointerException instead of ever returning null.
 */
package app.billing2;

import app.ServiceLocator;

import app.factory.Analytics;

import javax.inject.Provider;

import java.util.Objects;

public final class ComponentValueFactory implements Provider<Analytics> {
    public final ServiceLocator component;

    public ComponentValueFactory(ServiceLocator component) {
        this.component = component;
    }

    @Override
    public Analytics get() {
        Analytics dataStore = component.getDataStore();
        Objects.requireNonNull(dataStore, "Cannot return null from a non-@Nullable component method");
        return dataStore;
    }
}
