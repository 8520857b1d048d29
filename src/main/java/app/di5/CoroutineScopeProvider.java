package app.di5;

import app.checks.Checks;
import app.component.ServiceLocator;

import app.di.Provider2;

public final class CoroutineScopeProvider implements Provider2 {

    @Override
    public Object get() {
        // The static reads force Holder2 and ServiceLocator to initialise. The application-scope
        // value is then null-checked before it is returned.
        Holder2.INSTANCE.getClass();
        ServiceLocator.COMPANION.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        kotlinx.coroutines.d_2 dispatcher = serviceLocator.getApplicationScope();
        Checks.checkNotNull(dispatcher);
        return dispatcher;
    }

    public static final class Holder {
        public static final CoroutineScopeProvider INSTANCE = new CoroutineScopeProvider();
    }
}
