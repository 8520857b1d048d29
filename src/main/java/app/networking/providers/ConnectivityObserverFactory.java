package app.networking.providers;

import android.content.Context;

import app.events.AppEvents;
import app.service.PromoHost;

import o40.b0_2;

import mx.d_2;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverImpl;

public final class ConnectivityObserverFactory implements mx.c_2 {

    public final d_2 contextProvider;
    public final m30.a_2<AppEvents> eventsProvider;
    public final PromoHost scopeProvider;
    public final m30.a_2<kotlinx.coroutines.d_2> dispatcherProvider;

    public ConnectivityObserverFactory(
        d_2 contextProvider,
        m30.a_2 eventsProvider,
        PromoHost scopeProvider,
        m30.a_2 dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.eventsProvider = eventsProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // Creates a new ConnectivityObserverImpl on every call. The context is read from the
        // provider without calling get().
        Context context = (Context) contextProvider.a;
        AppEvents events = eventsProvider.get();
        // The scope provider must yield a b0_2, otherwise the cast throws ClassCastException.
        b0_2 scope = (b0_2) scopeProvider.get();
        kotlinx.coroutines.d_2 dispatcher = dispatcherProvider.get();
        return new ConnectivityObserverImpl(context, events, scope, dispatcher);
    }
}
