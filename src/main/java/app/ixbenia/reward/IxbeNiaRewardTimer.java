/*
 * Drives a reward icon that becomes claimable once a configured number of hours has passed since a
 * timestamp stored in shared preferences. setConfig computes the remaining wait and starts an
 * ActiveRewardTimer whose finish marks the reward ready. When views are attached, it also starts a
 * CooldownTimer that ticks each second to refresh the countdown text. setViews swaps the view
 * bundle and rebuilds the per-second timer from elapsed real time, and updateViews renders either
 * the countdown or the reward amount. Ready-state changes go to the listener, so it must be
 * assigned before setConfig enables rewards.
 */
package app.ixbenia.reward;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.IxbeNiaView;
import com.ixtenix.talkingtomtimerush.R;

public final class IxbeNiaRewardTimer {

    public final Context context;

    @Nullable
    public IxbeNiaConfig config;
    public IxbeNiaView.IxbeNiaCallback listener;
    /**
     * Stays null until setConfig enables rewards; setViews only unboxes it after enabled is true,
     * and by then setRewardReady has set it.
     */
    public Boolean rewardReady = null;
    @Nullable
    public IxbeNiaRewardViews views;
    /**
     * Together with startElapsedTime, anchors the countdown to SystemClock.elapsedRealtime so a
     * CooldownTimer rebuilt later in setViews can work out the true remaining time.
     */
    public long remainingAtStart;
    public long startElapsedTime;
    /**
     * The value rendered as countdown text; outside setConfig and the final onFinish, only
     * CooldownTimer ticks change it, so it goes stale while no views are attached.
     */
    public long displayRemaining;
    public boolean enabled;
    @Nullable
    public ActiveRewardTimer rewardTimer;
    @Nullable
    public CooldownTimer cooldownTimer;

    public IxbeNiaRewardTimer(Context context) {
        this.context = context;
    }

    public final void setConfig(IxbeNiaConfig config) {
        this.config = config;
        if (config != null && config.rewardEnabled) {
            enabled = true;
            // Computed as an int: 24 hours gives 86,400,000 ms, while intervals of 597 hours or
            // more exceed the int range and wrap.
            int rewardDuration = config.rewardIntervalHours * 3600000; // h to ms
            SharedPreferences preferences = context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE);
            // With no stored timestamp, the default -1 makes timeActive equal to now + 1, far
            // above any int duration, so the reward starts out ready.
            long rewardDataTimeMs = preferences != null ? preferences.getLong("rewardIcon", -1L) : -1L;
            long now = System.currentTimeMillis();
            long timeActive = now - rewardDataTimeMs;
            // Both old timers are cancelled before new ones start, so a repeated setConfig never
            // leaves an earlier countdown firing.
            if (rewardTimer != null) {
                rewardTimer.cancel();
                rewardTimer = null;
            }
            if (cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
            // Example: a 2-hour interval is 7,200,000 ms; a timestamp 30 minutes old gives
            // timeActive 1,800,000, so the wait left is 5,400,000 ms, shown as 1:30:00.
            if (timeActive >= rewardDuration) {
                setRewardReady(true);
                displayRemaining = 0;
                updateViews();
            } else {
                // Elapsed realtime, not wall-clock time, anchors later recomputation, so
                // wall-clock changes after this point do not shift the countdown.
                startElapsedTime = SystemClock.elapsedRealtime();
                remainingAtStart = displayRemaining = rewardDuration - timeActive;
                setRewardReady(false);
                updateViews();
                rewardTimer = new ActiveRewardTimer(displayRemaining);
                rewardTimer.start();
                // The per-second timer only runs while views exist; otherwise setViews starts it
                // once views arrive.
                if (views != null) {
                    cooldownTimer = new CooldownTimer(displayRemaining);
                    cooldownTimer.start();
                }
            }
        } else {
            enabled = false;
            if (rewardTimer != null) {
                rewardTimer.cancel();
                rewardTimer = null;
            }
            if (cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
        }
    }

    public final void setViews(@Nullable IxbeNiaRewardViews views) {
        // A CooldownTimer only exists while views are set, so moving from no views to some views
        // has nothing to cancel, while replacing or detaching views must stop the old ticker.
        if (this.views != null || views == null) {
            if (cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
        }
        this.views = views;
        if (views != null && enabled && !rewardReady) {
            // Example: a remainingAtStart of 5,400,000 with 60,000 ms elapsed since the anchor
            // starts a new CooldownTimer for 5,340,000 ms.
            long realRemaining = remainingAtStart - (SystemClock.elapsedRealtime() - startElapsedTime);
            cooldownTimer = new CooldownTimer(realRemaining);
            cooldownTimer.start();
        }
        // Also runs on detach, where it does nothing because views is null.
        updateViews();
    }

    public final void updateViews() {
        if (views != null) {
            // A null state counts as not ready.
            boolean rewardReady = this.rewardReady != null && this.rewardReady;
            long timeRemaining = displayRemaining;
            if (!rewardReady) {
                views.timeView.setText(IxbeNiaRewardViews.formatDuration(timeRemaining));
            }
            // rewardActive caches the last rendered state, so the icon and visibility swaps run
            // only when readiness changes, while the countdown text is refreshed on every call
            // that is not ready.
            if (views.rewardActive == null || views.rewardActive != rewardReady) {
                views.rewardActive = rewardReady;
                if (rewardReady) {
                    views.iconView.setImageDrawable(views.iconView.getContext().getResources().getDrawable(R.drawable.gw_reward_active));
                    views.rewardCountView.setText(String.valueOf(views.config.rewardAmount));
                    views.rewardCountView.setVisibility(View.VISIBLE);
                    views.timeView.setVisibility(View.GONE);
                    views.rewardBadge.setVisibility(View.VISIBLE);
                } else {
                    views.iconView.setImageDrawable(views.iconView.getContext().getResources().getDrawable(R.drawable.gw_reward_not_active));
                    views.timeView.setVisibility(View.VISIBLE);
                    views.rewardCountView.setVisibility(View.GONE);
                    views.rewardBadge.setVisibility(View.GONE);
                    views.timeView.setText(IxbeNiaRewardViews.formatDuration(timeRemaining));
                }
            }
        }
    }

    public final void setRewardReady(boolean r) {
        // Repeating the current value does not notify the listener; the first call always does,
        // because rewardReady starts null.
        if (rewardReady != null && rewardReady == r) return;
        rewardReady = r;
        listener.setAdLoading(r);
    }

    public final class CooldownTimer extends CountDownTimer {
        public CooldownTimer(long millisInFuture) {
            // A 1000 ms interval gives one countdown refresh per second; onFinish is empty because
            // ActiveRewardTimer is what marks the reward ready.
            super(millisInFuture, 1000);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            displayRemaining = millisUntilFinished;
            updateViews();
        }

        @Override
        public final void onFinish() {
        }
    }

    public final class ActiveRewardTimer extends CountDownTimer {
        public ActiveRewardTimer(long millisInFuture) {
            // The interval is at least as long as any remaining time computed from an int
            // duration, so the only callback that matters is onFinish.
            super(millisInFuture, Integer.MAX_VALUE);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // we don't need these ticks
        }

        @Override
        public final void onFinish() {
            // Runs whether or not views are attached: the reward flips to ready and
            // displayRemaining drops to 0 even with nothing on screen.
            setRewardReady(true);
            displayRemaining = 0;
            updateViews();
        }
    }
}
