package app.timer;

import java.util.TimerTask;

import banner.ads.BannerAdController;

/**
 * Stops the timer and notifies its listener once the scheduled delay has elapsed.
 */
public class ExpiryTask extends TimerTask {

    public final PausableTimer owner;

    public ExpiryTask(PausableTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Elapsed time is folded in before running is cleared, since accumulate adds nothing once
        // the timer is stopped.
        owner.accumulate();
        owner.running = false;
        ((BannerAdController) owner.listener).postOrRun(true);
    }
}
