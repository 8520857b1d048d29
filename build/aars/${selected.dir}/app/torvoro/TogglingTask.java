package app.torvoro;

/**
 * start and stop run their hooks only on a state change. active flips after the hook, so a hook
 * that throws leaves it unchanged.
 */
public abstract class TogglingTask {
    public boolean active = false;

    public void stop() {
        if (active) {
            onStop();
            active = false;
        }
    }

    /**
     * Returns false without calling onFinish when inactive. Finishing never clears active.
     */
    public boolean finish() {
        if (active) {
            return onFinish();
        }
        return false;
    }

    public void start() {
        if (!active) {
            onStart();
            active = true;
        }
    }

    public abstract void onStop();
    public abstract boolean onFinish();
    public abstract void onStart();
}
