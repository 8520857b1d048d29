/*
 * Dagger factory that builds a DispatcherConstants2 from a context, a Compliance instance and two
 * coroutine dispatchers, resolving every provider on each get() call so that each call yields a
 * new object.
 */
package app.ads;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

/**
 * Implements the raw Factory type, so get() is typed as Object and callers must cast the result to
 * DispatcherConstants2.
 */
public final class ComplianceServiceFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<Compliance> complianceProvider;
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> backgroundDispatcherProvider;

    public ComplianceServiceFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Compliance> complianceProvider,
                                    javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider,
                                    javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> backgroundDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.complianceProvider = complianceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        Compliance compliance = complianceProvider.get();
        kotlinx.coroutines.CoroutineDispatcher dispatcherProvider = this.dispatcherProvider.get();
        kotlinx.coroutines.CoroutineDispatcher backgroundDispatcherProvider = this.backgroundDispatcherProvider.get();
        // Both dispatchers share one type, so swapping the last two arguments would still compile;
        // the order must match DispatcherConstants2's constructor, with dispatcherProvider's value
        // before backgroundDispatcherProvider's.
        return new DispatcherConstants2(context, compliance, dispatcherProvider, backgroundDispatcherProvider);
    }
}
