/*
 * Supplies the component's Android Context to injected dependents, throwing NullPointerException
 * rather than ever returning null.
 */
package app.database;

import android.content.Context;

import java.util.Objects;

import app.AppComponent;
import app.ServiceLocator;

public final class ContextProvider implements javax.inject.Provider<Object> {
    public final ServiceLocator component;

    public ContextProvider(ServiceLocator component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // The locator passed in must really be an AppComponent, or this cast throws
        // ClassCastException on every get.
        AppComponent component = (AppComponent) this.component;
        Context context = component.getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        return context;
    }
}
