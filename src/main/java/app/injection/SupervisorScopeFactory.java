/*
 * Returns a new CoroutineScope per get() call, built from the provided dispatcher and a top-level
 * SupervisorJob, so an exception in one child coroutine does not cancel its siblings.
 */
package app.injection;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

public final class SupervisorScopeFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public SupervisorScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public CoroutineScope get() {
        // Each call asks the provider again, so the dispatcher's own binding decides whether it is
        // shared.
        CoroutineDispatcher dispatcher = this.dispatcherProvider.get();
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }
}
