/*
 * Wraps a call into LorneTiaImpl as a Kotlin no-argument function so it can be run later. The
 * target, flag and continuation are fixed at construction and are read again on every invoke, so
 * invoking it twice makes the same call twice.
 */
package app.ads.init;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Function0 callback that hands the captured flag and continuation to
 * LorneTiaImpl._access$ensureInitializeSuccessInternal, then always returns Unit.
 */
public final class EnsureInitializeCallback implements Function0 {

    public final LorneTiaImpl target;
    public final boolean initialized;
    public final CancellableContinuation continuation;

    public EnsureInitializeCallback(LorneTiaImpl target, boolean initialized, CancellableContinuation continuation) {
        this.target = target;
        this.initialized = initialized;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        LorneTiaImpl._access$ensureInitializeSuccessInternal(target, initialized, continuation);
        return Unit.INSTANCE;
    }
}
