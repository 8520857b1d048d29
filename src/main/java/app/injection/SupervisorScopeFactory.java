package app.injection;

import iv.c_2;
import kotlinx.coroutines.d_2;
import scope.CoroutineScopes;
import xv.a_2;

public final class SupervisorScopeFactory implements c_2 {
    public final a_2<d_2> dispatcherProvider;

    public SupervisorScopeFactory(a_2<d_2> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        d_2 dispatcher = this.dispatcherProvider.get();
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // A new scope is created per get call. The dispatcher is read before the module class is
        // initialized.
        return CoroutineScopes.create(dispatcher, "dispatcher", null, 1, null);
    }
}
