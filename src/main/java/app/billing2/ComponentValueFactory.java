package app.billing2;

import app.ServiceLocator;

import engine.Analytics;

import app.ixbenia.ValueProvider;

import java.util.Objects;

public final class ComponentValueFactory implements ValueProvider {
    public final ServiceLocator component;

    public ComponentValueFactory(ServiceLocator component) {
        this.component = component;
    }

    @Override
    public Object get() {
        Analytics dataStore = component.getDataStore();
        // A null data store throws NullPointerException here instead of being handed to the
        // caller.
        Objects.requireNonNull(dataStore, "Cannot return null from a non-@Nullable component method");
        return dataStore;
    }
}
