/*
 * Creates a CoroutineScope from the injected dispatcher joined to a parentless SupervisorJob,
 * letting child coroutines fail without cancelling each other. get() passes the provider's
 * dispatcher through the static createScope, which callers can use on its own.
 */
package app.injection;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class UnconfinedScopeFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public UnconfinedScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope createScope(CoroutineDispatcher dispatcher) {
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // The new job belongs to this scope alone, so cancelling the scope stops only the
        // coroutines launched in it.
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }

    @Override
    public CoroutineScope get() {
        return createScope(this.dispatcherProvider.get());
    }
}
