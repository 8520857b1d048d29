package app.injection;

import iv.c_2;
import kotlinx.coroutines.d_2;
import scope.CoroutineScopes;
import xv.a_2;
import yw.x_2;

public final class ComputationScopeFactory implements c_2 {
    public final a_2<d_2> dispatcherProvider;

    public ComputationScopeFactory(a_2<d_2> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static x_2 provideComputationScope(d_2 dispatcher) {
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // Each call yields a fresh scope bound to the supplied dispatcher. The factory stores only
        // the provider.
        return CoroutineScopes.create(dispatcher, "dispatcher", null, 1, null);
    }

    @Override
    public Object get() {
        return provideComputationScope(this.dispatcherProvider.get());
    }
}
