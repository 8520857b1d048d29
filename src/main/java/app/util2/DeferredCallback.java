/*
 * Finishes a CallbackTarget: when flag is true it first applies the stored timeout, then marks the
 * target completed before calling proceed.
 */
package app.util2;

public final class DeferredCallback implements Runnable {
    public final CallbackTarget target;
    public final Boolean flag;
    public final long timeout;

    public DeferredCallback(CallbackTarget target, Boolean flag, long timeout) {
        this.target = target;
        this.flag = flag;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        if(flag) {
            target.applyTimeout(timeout);
        }
        target.completed = true;
        target.proceed();
    }
}
