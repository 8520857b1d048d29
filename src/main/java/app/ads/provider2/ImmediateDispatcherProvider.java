/*
 * Returns the immediate variant of the main dispatcher from MainDispatcherHolder on each get,
 * after Checks.requireProvided. ImmediateDispatcherHolder keeps a single provider instance.
 */
package app.ads.provider2;

import app.activity.injection.Provider2;
import dispatch.AppDispatchers;
import dispatch.CoroutineDispatcher;
import dispatch.main.MainDispatcherHolder;
import dispatch.scheduling.DefaultDispatcher;
import util.Checks;

public final class ImmediateDispatcherProvider implements Provider2 {
    public static final class ImmediateDispatcherHolder {
        public static final ImmediateDispatcherProvider INSTANCE = new ImmediateDispatcherProvider();
    }

    @Override // app.activity.injection.Provider2
    public Object get() {
        DefaultDispatcher defaultDispatcher = AppDispatchers.defaultDispatcher;
        // The static holder is read on every call rather than cached, so the next get picks up any
        // change to it.
        CoroutineDispatcher immediate = MainDispatcherHolder.dispatcher.getImmediate();
        Checks.requireProvided(immediate);
        return immediate;
    }
}
