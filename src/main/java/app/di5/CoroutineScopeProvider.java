/*
 * Provider that returns the value the ServiceLocator exposes as its application scope, null
 * checked on each call; despite the class name, that value is typed CoroutineDispatcher.
 */
package app.di5;

import app.checks.Checks;
import app.component.ServiceLocator;

import javax.inject.Provider;

public final class CoroutineScopeProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.Companion.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = serviceLocator.getApplicationScope();
        Checks.checkNotNull(dispatcher);
        return dispatcher;
    }

    public static final class Holder {
        public static final CoroutineScopeProvider INSTANCE = new CoroutineScopeProvider();
    }
}
