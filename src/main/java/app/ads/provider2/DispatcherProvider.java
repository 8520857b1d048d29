package app.ads.provider2;

import android.support.v4.media.session.g_2;

import kotlinx.coroutines.CoroutineDispatcher;

import app.activity.injection.ContextProvider;
import app.activity.injection.Provider2;

public final class DispatcherProvider implements Provider2 {
    public final ContextProvider dispatcherProvider;

    public DispatcherProvider(ContextProvider contextProvider) {
        this.dispatcherProvider = contextProvider;
    }

    @Override // app.activity.injection.Provider2
    public Object get() {
        // The cast throws ClassCastException if the context provider yields anything but a CoroutineDispatcher;
        // the value is fetched on every get.
        return g_2.i((CoroutineDispatcher) dispatcherProvider.get(), "dispatcher", null, 1, null);
    }
}
