package app.injection;

import iv.c_2;
import kotlinx.coroutines.d_2;
import scope.CoroutineScopes;
import xv.a_2;

public final class DefaultScopeFactory implements c_2 {
    public final a_2<d_2> dispatcherProvider;

    public DefaultScopeFactory(a_2<d_2> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        d_2 dispatcher = this.dispatcherProvider.get();
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // A new scope is built on each get call. The dispatcher is fetched before the module class
        // is touched.
        return CoroutineScopes.create(dispatcher, "dispatcher", null, 1, null);
    }
}
