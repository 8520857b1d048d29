package app.injection;

import iv.c_2;
import kotlinx.coroutines.d_2;
import scope.CoroutineScopes;
import xv.a_2;
import yw.x_2;

public final class IoScopeFactory implements c_2 {
    public final a_2<d_2> dispatcherProvider;

    public IoScopeFactory(a_2<d_2> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static x_2 provideIoScope(d_2 dispatcher) {
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // Builds a new scope on every call. Being static, it can be called without a factory
        // instance.
        return CoroutineScopes.create(dispatcher, "dispatcher", null, 1, null);
    }

    @Override
    public Object get() {
        return provideIoScope(this.dispatcherProvider.get());
    }
}
