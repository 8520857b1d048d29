package app.di5;

import app.checks.Checks;
import app.component.ServiceLocator;

import app.di.Provider2;

public final class IoScopeProvider implements Provider2 {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.COMPANION.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        // Forces class initialisation first. The I/O scope is null-checked because consumers such
        // as LoginScreenProvider cast it and pass it on.
        kotlinx.coroutines.d_2 dispatcher = serviceLocator.getIoScope();
        Checks.checkNotNull(dispatcher);
        return dispatcher;
    }

    public static final class Holder {
        public static final IoScopeProvider INSTANCE = new IoScopeProvider();
    }
}
