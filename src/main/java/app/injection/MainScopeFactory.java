package app.injection;

import iv.c_2;
import kotlinx.coroutines.d_2;
import scope.CoroutineScopes;
import xv.a_2;
import yw.x_2;

public final class MainScopeFactory implements c_2 {
    public final a_2<d_2> dispatcherProvider;

    public MainScopeFactory(a_2<d_2> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static x_2 provideMainScope(d_2 dispatcher) {
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // Every call creates a new scope on the given dispatcher. This factory keeps no instance.
        return CoroutineScopes.create(dispatcher, "dispatcher", null, 1, null);
    }

    @Override
    public Object get() {
        return provideMainScope(this.dispatcherProvider.get());
    }
}
