/*
 * Provider that returns the IO dispatcher from the ServiceLocator singleton after a null check;
 * LoginScreenProvider calls it through Holder.INSTANCE instead of by injection.
 */
package app.di5;

import app.checks.Checks;
import app.component.ServiceLocator;

import javax.inject.Provider;

public final class IoScopeProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.Companion.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = serviceLocator.getIoScope();
        Checks.checkNotNull(dispatcher);
        return dispatcher;
    }

    public static final class Holder {
        public static final IoScopeProvider INSTANCE = new IoScopeProvider();
    }
}
