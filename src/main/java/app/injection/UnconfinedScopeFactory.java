package app.injection;

import iv.c_2;
import kotlinx.coroutines.d_2;
import scope.CoroutineScopes;
import xv.a_2;
import yw.x_2;

public final class UnconfinedScopeFactory implements c_2 {
    public final a_2<d_2> dispatcherProvider;

    public UnconfinedScopeFactory(a_2<d_2> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static x_2 provideUnconfinedScope(d_2 dispatcher) {
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // Each call yields a fresh scope bound to the supplied dispatcher. No instance is cached
        // here.
        return CoroutineScopes.create(dispatcher, "dispatcher", null, 1, null);
    }

    @Override
    public Object get() {
        return provideUnconfinedScope(this.dispatcherProvider.get());
    }
}
