package app.timer2;

public interface TimerListener {
    /**
     * finished is true when the scheduled task fires, and false for a non-positive restart.
     */
    void onTimerFinished(PausableTimer timer, boolean finished, Runnable onFinished);
}
