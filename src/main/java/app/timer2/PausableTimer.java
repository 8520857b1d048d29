/*
 * Counts down a duration on a java.util.Timer thread, and can be stopped and resumed while keeping
 * the time already spent. restart and start cancel any pending task, set the duration and
 * optionally reset the elapsed count, then schedule a task. stop cancels the task and adds the
 * running span to elapsedMillis. resume schedules a new task for the duration minus the elapsed
 * time. When a task fires, or when the duration is zero or less, the listener's onTimerFinished
 * receives the timer, a flag and the stored Runnable. The methods change state while holding the
 * timer's own monitor.
 */
package app.timer2;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PausableTimer {

    /**
     * Shared by all instances so that each Timer thread gets a distinct suffix; for example, name
     * "ad" gives threads "ad-0", then "ad-1".
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);
    public final Logger log = LoggerFactory.getLogger("O7InvRen");
    public Timer timer;
    public TimerTask task;
    // true while the countdown is running
    public boolean paused;
    /**
     * Time counted while running, in milliseconds; it grows only inside updateElapsedTime and is
     * cleared by a restart with resetTime.
     */
    public long elapsedMillis;
    /**
     * Wall-clock instant of the last start, resume or elapsed update; the next update adds the
     * span since then.
     */
    public long resumeTimeMillis;
    public long durationMillis;
    public String name;
    public TimerListener listener;
    public Runnable onFinished;

    public PausableTimer(TimerListener listener, String name) {
        this.listener = listener;
        this.name = name;
        timer = new Timer(name + "-" + instanceCounter.getAndIncrement());
    }

    public synchronized long getElapsedTime() {
        updateElapsedTime();
        Objects.requireNonNull(log);
        return elapsedMillis;
    }

    public synchronized void resume() {
        if (!paused) {
            // Remaining time: with a duration of 5000 and 2000 elapsed, the new task fires after
            // 3000 ms.
            long millis = durationMillis - getElapsedTime();
            paused = true;
            resumeTimeMillis = System.currentTimeMillis();
            scheduleTask(millis, onFinished);
        }
    }

    public synchronized void start(long millis, boolean resetTime) {
        restart(millis, resetTime, null);
    }

    public void restart(long millis, boolean resetTime, Runnable onFinished) {
        synchronized (this) {
            // Stopping first cancels any pending task and folds a running span into elapsedMillis
            // before the new duration is set.
            stop();
            durationMillis = millis;
            this.onFinished = onFinished;
            if (resetTime) {
                synchronized (this) {
                    elapsedMillis = 0;
                    resumeTimeMillis = System.currentTimeMillis();
                    paused = false;
                }
            }
            // A zero or negative duration finishes at once on the caller's thread with the flag
            // false, and no task is scheduled.
            if (millis <= 0) {
                listener.onTimerFinished(this, false, onFinished);
                return;
            }
            // The task waits the full millis even when resetTime is false; earlier elapsed time is
            // kept only in elapsedMillis.
            if (!paused) {
                paused = true;
                resumeTimeMillis = System.currentTimeMillis();
                scheduleTask(millis, onFinished);
            }
        }
    }

    public synchronized void scheduleTask(long millis, Runnable onFinished_) {
        task = new TimerTask() {
            @Override
            public void run() {
                synchronized (PausableTimer.this) {
                    // A task replaced by a later scheduleTask finds a different task in the field
                    // and exits without notifying.
                    if (task != this) {
                        return;
                    }
                    updateElapsedTime();
                    paused = false;
                }
                // The listener is called after the lock is released, so other threads are not held
                // off while it runs.
                listener.onTimerFinished(PausableTimer.this, true, onFinished_);
            }
        };

        // Negative delays, possible from resume once elapsed exceeds the duration, are raised to
        // 100 ms, because Timer.schedule rejects a negative delay.
        timer.schedule(task, millis < 0 ? 100 : millis);
    }

    public void stop() {
        synchronized (this) {
            synchronized (this) {
                if (task != null) {
                    task.cancel();
                }
            }
            if (paused) {
                updateElapsedTime();
                paused = false;
            }
        }
    }

    /**
     * Adds the span since resumeTimeMillis only while running and moves the mark to now, so two
     * calls in a row never count the same span twice.
     */
    public final synchronized void updateElapsedTime() {
        if (paused) {
            long currentTimeSinceResume = System.currentTimeMillis() - resumeTimeMillis;
            elapsedMillis += currentTimeSinceResume;
            resumeTimeMillis = System.currentTimeMillis();
        }
    }
}
