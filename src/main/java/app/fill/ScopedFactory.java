/*
 * Each get call builds a new CoroutinesTaskExecutor from the b0_2 value supplied by the
 * DispatcherProvider and the CoroutineDispatcher held by ImmediateDispatcherProvider's shared
 * holder.
 */
package app.fill;

import app.ads.provider2.DispatcherProvider;
import app.ads.provider2.ImmediateDispatcherProvider;

import mx.c_2;

import o40.b0_2;

public final class ScopedFactory implements c_2 {
    public final DispatcherProvider dependency;

    public ScopedFactory(DispatcherProvider dispatcherProvider) {
        this.dependency = dispatcherProvider;
    }

    @Override // mx.c_2
    public Object get() {
        b0_2 coroutineScope = (b0_2) this.dependency.get();
        // The dispatcher comes from a static holder instead of a constructor dependency.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) ImmediateDispatcherProvider.ImmediateDispatcherHolder.INSTANCE.get();
        return new CoroutinesTaskExecutor(coroutineScope, dispatcher);
    }
}
