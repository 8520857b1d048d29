/*
 * Supplies the app default dispatcher with parallelism limited to 4, passing it through
 * Checks.track. The holder shares one provider instance, and each get builds a new limited view.
 */
package app.compliance.di;

import app.checks.Checks;
import app.dispatch.AppDispatchers;
import app.inject.Provider2;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IoDispatcherProvider implements Provider2 {

    @Override
    public Object get() {
        CoroutineDispatcher limitedParallelism = AppDispatchers.defaultDispatcher.limitedParallelism(4);
        Checks.track(limitedParallelism);
        return limitedParallelism;
    }

    public static final class IoDispatcherSingletonHolder {
        public static final IoDispatcherProvider INSTANCE = new IoDispatcherProvider();
    }
}
