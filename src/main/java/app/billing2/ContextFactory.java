/*
 * Supplies the Context from the service locator on each get call, rejecting null with
 * NullPointerException.
 */
package app.billing2;

import android.content.Context;

import app.AppComponent;
import app.ServiceLocator;

import javax.inject.Provider;

import java.util.Objects;

public final class ContextFactory implements Provider<Context> {
    public final ServiceLocator component;

    public ContextFactory(ServiceLocator component) {
        this.component = component;
    }

    @Override
    public Context get() {
        // The locator must also be an AppComponent, or this cast throws ClassCastException.
        Context context = ((AppComponent)component).getContext();
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
        return context;
    }
}
