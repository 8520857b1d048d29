/*
 * Zero-argument function that, when invoked, passes its captured manager, flag and continuation to
 * InitializationManager's ensureInitializeSuccessInternal accessor and returns the Unit result.
 * Constructing it triggers nothing.
 */
package initialization;

import functions.NoArgFunction;

import kotlinx.coroutines.CancellableContinuation;

import results.UnitResult;

public final class EnsureInitializeSuccessAction implements NoArgFunction {
    public final InitializationManager manager;
    public final boolean flag;
    public final CancellableContinuation continuation;

    public EnsureInitializeSuccessAction(InitializationManager manager, boolean flag,
            CancellableContinuation continuation) {
        this.manager = manager;
        this.flag = flag;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        // Every invoke repeats this call with the same captured values.
        InitializationManager._access$ensureInitializeSuccessInternal(manager, flag, continuation);
        return UnitResult.INSTANCE;
    }
}
