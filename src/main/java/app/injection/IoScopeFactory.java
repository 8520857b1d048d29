/*
 * Wraps the injected dispatcher in a new CoroutineScope rooted at a parentless SupervisorJob, so
 * failures of one child coroutine do not cancel the rest. get() and the static provideIoScope
 * build scopes the same way.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.CoroutineScope;

public final class IoScopeFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public IoScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope provideIoScope(CoroutineDispatcher dispatcher) {
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // With a null parent the job is top-level, so the scope ends only when it is cancelled
        // directly.
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }

    @Override
    public CoroutineScope get() {
        return provideIoScope(this.dispatcherProvider.get());
    }
}
