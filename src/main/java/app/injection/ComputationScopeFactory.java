/*
 * Turns an injected CoroutineDispatcher into a new CoroutineScope rooted at a parentless
 * SupervisorJob, so a failing child coroutine does not cancel its siblings. get() delegates to the
 * static method, which callers can also use directly.
 */
package app.injection;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ComputationScopeFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ComputationScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CoroutineScope provideComputationScope(CoroutineDispatcher dispatcher) {
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        // Each call yields a separate scope with its own job, so cancelling one scope leaves other
        // scopes built here running.
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }

    @Override
    public CoroutineScope get() {
        return provideComputationScope(this.dispatcherProvider.get());
    }
}
