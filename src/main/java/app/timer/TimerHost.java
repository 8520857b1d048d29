package app.timer;

/**
 * The listener a PausableTimer notifies once its scheduled delay has elapsed: asynchronously from
 * the timer's thread, or at once when the delay is already over.
 */
public interface TimerHost {
    void postOrRun(boolean async);
}
