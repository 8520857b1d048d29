/*
 * Builds a fresh CoroutineScope on every get() from the provided dispatcher plus a parentless
 * SupervisorJob, so one child's failure leaves the other coroutines in that scope running.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.CoroutineScope;

public final class DefaultScopeFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public DefaultScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public CoroutineScope get() {
        // The dispatcher is fetched before the module class is touched, and each call returns an
        // independent scope.
        CoroutineDispatcher dispatcher = this.dispatcherProvider.get();
        // Reading the static field initializes the module class.
        int moduleId = CoroutinesModule.moduleId;
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
    }
}
