/*
 * Dagger factory that assembles a ConnectivityObserverImpl from four injected inputs: a context,
 * application state events, a coroutine scope and a dispatcher.
 */
package app.networking.providers;

import android.content.Context;

import application.ApplicationState;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.InstanceFactory;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverImpl;

public final class ConnectivityObserverFactory implements dagger.internal.Factory<Object> {

    public final InstanceFactory contextProvider;
    public final Provider<ApplicationState> eventsProvider;
    /**
     * A raw Provider, so nothing checks the type of what it yields until get() casts it.
     */
    public final Provider scopeProvider;
    /**
     * Typed as a dispatcher provider, so get() needs no explicit cast for this input.
     */
    public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    /**
     * The constructor takes raw Providers and stores them in generically typed fields, so a
     * provider of the wrong element type is only caught as a ClassCastException when get() reads
     * it.
     */
    public ConnectivityObserverFactory(
        InstanceFactory contextProvider,
        Provider eventsProvider,
        Provider scopeProvider,
        Provider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.eventsProvider = eventsProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Creates a new ConnectivityObserverImpl on every call. The context is the instance
        // the factory holds.
        Context context = (Context) contextProvider.get();
        // The compiler inserts a cast to ApplicationState here, which fails the same way for a
        // wrongly typed provider.
        ApplicationState events = eventsProvider.get();
        // The scope provider must yield a CoroutineScope, otherwise the cast throws ClassCastException.
        CoroutineScope scope = (CoroutineScope) scopeProvider.get();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = dispatcherProvider.get();
        return new ConnectivityObserverImpl(context, events, scope, dispatcher);
    }
}
