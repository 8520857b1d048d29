/*
 * Returns the dispatcher held in MainDispatcherLoader.dispatcher after passing it through
 * Checks.track. Every get reads that same static field, so the returned object does not change
 * unless the field is reassigned. The holder shares one provider.
 */
package app.compliance.di;

import app.checks.Checks;
import app.dispatch.AppDispatchers;
import app.dispatch.MainDispatcher;
import app.dispatch.main.MainDispatcherLoader;
import app.inject.Provider2;
import app.scheduler.DefaultDispatcher;

public final class MainDispatcherProvider implements Provider2 {

    @Override
    public Object get() {
        DefaultDispatcher defaultDispatcher = AppDispatchers.defaultDispatcher;
        MainDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
        Checks.track(mainDispatcher);
        return mainDispatcher;
    }

    public static final class MainDispatcherSingletonHolder {
        public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();
    }
}
