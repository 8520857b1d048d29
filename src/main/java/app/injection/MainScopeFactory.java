/*
 * Combines the injected dispatcher with a parentless SupervisorJob into a new CoroutineScope, so
 * sibling coroutines survive one another's failures. get() just forwards the provider's dispatcher
 * to provideMainScope, which can also be called directly.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.CoroutineScope;

public final class MainScopeFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public MainScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope provideMainScope(CoroutineDispatcher dispatcher) {
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // Every call creates a distinct job, so scopes returned here are cancelled independently
        // of one another.
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }

    @Override
    public CoroutineScope get() {
        return provideMainScope(this.dispatcherProvider.get());
    }
}
