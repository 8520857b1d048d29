/*
 * Supplies a new coroutine scope built from the source's fallback dispatcher on every get. The
 * source must be a FelisComponent, or the cast throws ClassCastException.
 */
package app.network.provider;

import android.support.v4.media.session.ModeAdapter;

import app.component.FelisComponent;
import app.component.ServiceLocator;

import inject.internal.ContextProvider;

public final class DispatcherProvider implements ContextProvider {
    public final ServiceLocator source;

    public DispatcherProvider(ServiceLocator source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return ModeAdapter.createCoroutineScope(((FelisComponent) this.source).fallbackDispatcher.get(), "dispatcher", null, 1, null);
    }
}
