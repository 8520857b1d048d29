/*
 * Turns an ad config's delay strings into stored delays and runs tasks on pausable timers.
 * applyConfig fills blank config delays from caller defaults and notes which ones it filled in
 * pendingDelays. It then sorts every delay through storeDelay into a numeric map or a text map.
 * scheduleTask starts a named timer and tracks it in scheduledTasks, onTimerFinished runs a task
 * only while its timer is still tracked, and pauseAll stops every tracked timer, all under the
 * shared lock.
 */
package adconfig;

import android.text.TextUtils;

import com.amazon.device.ads.t_2;

import app.timer2.PausableTimer;
import app.timer2.TimerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdConfigRunner implements AdConfigListener, TimerListener {
    public Logger logger = LoggerFactory.getLogger("O7InvRen");
    /**
     * Holds delays that did not parse as an int, as their raw text; a null delay ends up here as
     * null.
     */
    public Map<DelayKey, String> delayValues = new HashMap<>();
    public Map<DelayKey, Integer> delayIntegers = new HashMap<>();
    /**
     * Holds keys whose delay came from applyConfig's arguments rather than the config; a key
     * repeats if applyConfig runs again while its field is still empty.
     */
    public List<DelayKey> pendingDelays = new ArrayList<>();
    public AdConfig2 config;
    public List<PausableTimer> scheduledTasks = new ArrayList<>();
    public Lock lock = new ReentrantLock();

    public AdConfigRunner(AdConfig2 config) {
        this.config = config;
    }

    @Override
    public void onTimerFinished(PausableTimer timer, boolean repeat, Runnable runnable) {
        // The lock stays held while the task runs, and because it is reentrant, a task that calls
        // scheduleTask on this thread does not block.
        this.lock.lock();

        try {
            // A timer no longer in the list is ignored, so each tracked timer runs its task at
            // most once.
            if (this.scheduledTasks.contains(timer)) {
                runnable.run();
                this.scheduledTasks.remove(timer);
            }
        } finally {
            this.lock.unlock();
        }
    }

    public final void storeDelay(String value, DelayKey key) {
        // The text "never" stores nothing, leaving the key absent from both maps. Otherwise "5"
        // goes to delayIntegers as 5, while "5s" or null fails Integer.parseInt and is stored as
        // text.
        if (!"never".equals(value)) {
            Integer num = null;

            try {
                num = Integer.parseInt(value);
            } catch (NumberFormatException ignore) {
            }

            if (num != null)
                delayIntegers.put(key, num);
            else
                delayValues.put(key, value);
        }
    }

    public void applyConfig(String showCloseBtnTime, String enableClickAfter, String skipButtonVisibleDelay, String closeButtonVisibleDelay) {
        DelayKey closeKey = DelayKey.CLOSE_BUTTON_VISIBLE_DELAY;
        DelayKey skipKey = DelayKey.SKIP_BUTTON_VISIBLE_DELAY;
        DelayKey clickKey = DelayKey.ENABLE_CLICK_AFTER;
        DelayKey closeBtnKey = DelayKey.SHOW_CLOSE_BUTTON_AFTER;

        // TextUtils.isEmpty treats null and "" alike, so a delay the parser supplied is kept and
        // only missing ones take the argument.
        if (TextUtils.isEmpty(this.config.showCloseButtonAfter)) {
            this.config.showCloseButtonAfter = showCloseBtnTime;
            this.pendingDelays.add(closeBtnKey);
        }

        if (TextUtils.isEmpty(this.config.enableClickAfter)) {
            this.config.enableClickAfter = enableClickAfter;
            this.pendingDelays.add(clickKey);
        }

        if (TextUtils.isEmpty(this.config.skipButtonVisibleDelay)) {
            this.config.skipButtonVisibleDelay = skipButtonVisibleDelay;
            this.pendingDelays.add(skipKey);
        }

        if (TextUtils.isEmpty(this.config.closeButtonVisibleDelay)) {
            this.config.closeButtonVisibleDelay = closeButtonVisibleDelay;
            this.pendingDelays.add(closeKey);
        }

        // This runs after the defaults are filled, so each of the four keys is stored from its
        // final value.
        this.storeDelay(this.config.showCloseButtonAfter, closeBtnKey);
        this.storeDelay(this.config.enableClickAfter, clickKey);
        this.storeDelay(this.config.skipButtonVisibleDelay, skipKey);
        this.storeDelay(this.config.closeButtonVisibleDelay, closeKey);
    }

    /**
     * Wraps the given runnable together with the listener into a new runnable.
     */
    public Runnable wrapCallback(final Runnable onStart, final listeners.AdListener listener) {
        return new t_2(this, listener, onStart, 4);
    }

    public void scheduleTask(int delaySeconds, Runnable task) {
        logger.getClass();
        // With two timers tracked, the next name is pEST-3.
        String timerName = String.format("pEST-%s", (this.scheduledTasks.size() + 1));

        logger.getClass();
        PausableTimer timer = new PausableTimer(this, timerName);
        // Seconds become milliseconds, so 5 becomes 5000.
        timer.restart(delaySeconds * 1000, false, task);

        this.lock.lock();
        try {
            this.scheduledTasks.add(timer);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Pause all scheduled tasks
     */
    public void pauseAll() {
        this.logger.getClass();

        this.lock.lock();

        try {
            Iterator<PausableTimer> iterator = this.scheduledTasks.iterator();

            while (iterator.hasNext()) {
                PausableTimer timer = iterator.next();
                Logger timerLogger = this.logger;
                String timerName = timer.name;
                timer.getElapsedTime();

                timerLogger.getClass();

                // Stopped timers are not removed from scheduledTasks.
                timer.stop();
            }
        } finally {
            this.lock.unlock();
        }
    }
}
