/*
 * Supplies a Context on each get by casting the held ServiceLocator to FelisComponent and asking
 * it; a holder of any other type fails with ClassCastException.
 */
package app.ads.supply;

import app.component.FelisComponent;
import app.component.ServiceLocator;
import android.content.Context;
import javax.inject.Provider;

public final class ReferenceSupplier implements Provider<Context> {
    public final ServiceLocator holder;

    public ReferenceSupplier(ServiceLocator holder) {
        this.holder = holder;
    }

    @Override
    public final Context get() {
        return ((FelisComponent) this.holder).getContext();
    }
}
