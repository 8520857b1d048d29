package app.ads.supply;

import app.component.FelisComponent;
import app.component.ServiceLocator;
import app.inject.ContextProvider;

public final class ReferenceSupplier implements ContextProvider {
    public final ServiceLocator holder;

    public ReferenceSupplier(ServiceLocator holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        // The cast throws ClassCastException unless the locator passed in is a FelisComponent.
        return ((FelisComponent) this.holder).context;
    }
}
