/*
 * Supplies a dispatcher from IoScheduler.INSTANCE with parallelism limited to 2 and passes it
 * through Checks.track before returning it. The holder shares one provider instance, and each get
 * creates a new limited view.
 */
package app.compliance.di;

import app.checks.Checks;
import app.dispatch.AppDispatchers;
import app.inject.Provider2;
import app.scheduler.DefaultDispatcher;
import app.scheduler.IoScheduler;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LimitedDispatcherProvider implements Provider2 {

    @Override
    public Object get() {
        DefaultDispatcher defaultDispatcher = AppDispatchers.defaultDispatcher;
        CoroutineDispatcher limitedParallelism = IoScheduler.INSTANCE.limitedParallelism(2);
        Checks.track(limitedParallelism);
        return limitedParallelism;
    }

    public static final class LimitedDispatcherSingletonHolder {
        public static final LimitedDispatcherProvider INSTANCE = new LimitedDispatcherProvider();
    }
}
