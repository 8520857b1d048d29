package app.timer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import banner.ads.BannerAdController;

/**
 * A general purpose Timer that can be paused and both scheduled and rescheduled to
 * notify its listener after a given delay.
 */
public class PausableTimer {

    /**
     * Shared by all timers so thread names stay distinct, e.g. name "x" gives "x-0", then "x-1".
     */
    public static final AtomicInteger idCounter = new AtomicInteger(0);

    public Timer timer;
    public boolean running;
    public TimerTask task;
    public long elapsedMillis;
    public long lastStartMillis;
    public TimerHost listener;

    /**
     * @param listener notified when a scheduled delay has elapsed
     * @param name     prefix of the timer thread name
     */
    public PausableTimer(TimerHost listener, String name) {
        this.listener = listener;
        timer = new Timer(name  + "-" + idCounter.getAndIncrement());
    }

    /**
     * Remaining time can go negative. For example, a target of 5000 with 1200 elapsed gives 3800.
     */
    public long remainingTime(long targetTime) {
        return targetTime - getElapsed();
    }

    /**
     * Get the elapsed time on the timer.
     * @return elapsed time in ms
     */
    public synchronized long getElapsed() {
        accumulate();
        return elapsedMillis;
    }

    /**
     * Set the elapsed time on the timer
     * @param millis the number of elapsed milliseconds to use
     */
    public synchronized void setElapsed(long millis) {
        // The timer is stopped first; it stays stopped until schedule is called.
        pause();
        elapsedMillis = millis;
        lastStartMillis = System.currentTimeMillis();
    }

    /**
     *
     * @param delay the delay in ms before the listener is notified; at most 0 notifies it at once
     * @param reset &quot;true&quot; to reset and then (re)schedule the timer, &quot;false&quot; to keep time on the clock and just restart
     */
    public synchronized void schedule(long delay, boolean reset) {
        // Any pending ExpiryTask is cancelled first, so an earlier delay never fires after
        // rescheduling.
        pause();
        if (reset) {
            synchronized (this) {
                elapsedMillis = 0;
                lastStartMillis = System.currentTimeMillis();
                running = false;
            }
        }
        // A delay of zero or less notifies the listener at once and schedules nothing.
        if (delay <= 0) {
            ((BannerAdController) listener).postOrRun(false);
        } else if (!running) {
            running = true;
            lastStartMillis = System.currentTimeMillis();
            synchronized (this) {
                task = new ExpiryTask(this);
                timer.schedule(task, delay);
            }
        }
    }

    public void pause() {
        synchronized (this) {
            if (task != null) {
                task.cancel();
            }
            if (running) {
                accumulate();
                running = false;
            }
        }
    }

    /**
     * Adds time only while running and moves the start forward, so repeated calls never count one
     * interval twice.
     */
    public final synchronized void accumulate() {
        if (running) {
            elapsedMillis += (System.currentTimeMillis() - lastStartMillis);
            lastStartMillis = System.currentTimeMillis();
        }
    }

}
