/*
 * Runs a game-wall reward countdown: applyConfig compares the stored last-use time with the
 * configured interval and either marks the reward active at once or starts a finish timer that
 * activates it later. A one-second tick timer runs only while views are attached, and attachViews
 * restarts it from the recorded start time. updateViews renders the countdown or the reward
 * amount, and setRewardActive forwards state changes to the controller, which must be set before
 * applyConfig.
 */
package ixbenia.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.IxbeNiaView.IxbeNiaController;
import com.ixtenix.talkingtomtimerush.R;

public class IxbeNiaRewardTimer {
    public final Context context;
    /**
     * Remaining time when the countdown began; with pausedElapsed, taken from
     * SystemClock.elapsedRealtime(), attachViews recomputes what is left.
     */
    public long totalDuration;
    public long remainingMs;
    public long pausedElapsed;
    public boolean enabled;

    @Nullable
    public IxbeNiaConfig config;
    @Nullable
    public RewardTickTimer tickTimer;
    @Nullable
    public RewardFinishTimer finishTimer;
    @Nullable
    public IxbeNiaViews views;

    /**
     * Null until the first setRewardActive call, so that call always reaches the controller.
     */
    public Boolean rewardActive = null;
    public IxbeNiaController controller;

    public IxbeNiaRewardTimer(Context context) {
        this.context = context;
    }

    public final void cancelTickTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    public final void updateViews() {
        if (views != null) {
            // A null state renders as inactive.
            boolean active = rewardActive != null && rewardActive;
            long currentRemaining = remainingMs;

            if (!active) {
                views.timerText.setText(views.formatTime(currentRemaining));
            }

            // Icons and visibility change only when the state differs from views.activeState, so
            // one-second ticks only rewrite the text.
            if (views.activeState == null || views.activeState != active) {
                views.activeState = active;
                if (active) {
                    views.iconView.setImageDrawable(views.iconView.getContext().getResources().getDrawable(R.drawable.gw_reward_active));
                    views.rewardCountText.setText(String.valueOf(views.config.rewardAmount));
                    views.rewardCountText.setVisibility(View.VISIBLE);
                    views.timerText.setVisibility(View.GONE);
                    views.lockedView.setVisibility(View.VISIBLE);
                } else {
                    views.iconView.setImageDrawable(views.iconView.getContext().getResources().getDrawable(R.drawable.gw_reward_not_active));
                    views.timerText.setVisibility(View.VISIBLE);
                    views.rewardCountText.setVisibility(View.GONE);
                    views.lockedView.setVisibility(View.GONE);
                    views.timerText.setText(views.formatTime(currentRemaining));
                }
            }
        }
    }

    public void applyConfig(IxbeNiaConfig configData) {
        this.config = configData;
        if (configData != null && configData.rewardEnabled) {
            enabled = true;

            // Hours to milliseconds, e.g. 24 hours gives 86,400,000 ms.
            long durationMs = configData.rewardIntervalHours * 60 * 60 * 1000;
            // Time the reward icon was last used; -1 when unknown.
            SharedPreferences preferences = context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE);
            // A missing entry makes elapsed about the current epoch time, so the reward starts
            // active unless the interval is longer.
            long lastShownTime = preferences != null ? preferences.getLong("rewardIcon", -1L) : -1L;
            long elapsed = System.currentTimeMillis() - lastShownTime;

            // Both timers are cancelled first so a repeated applyConfig leaves at most one of each
            // running.
            if (finishTimer != null) {
                finishTimer.cancel();
                finishTimer = null;
            }
            cancelTickTimer();

            if (elapsed >= durationMs) {
                setRewardActive(true);
                remainingMs = 0;
                updateViews();
            } else {
                pausedElapsed = SystemClock.elapsedRealtime();
                // E.g. a 4-hour interval with 1 hour elapsed leaves 10,800,000 ms.
                remainingMs = durationMs - elapsed;
                totalDuration = remainingMs;

                setRewardActive(false);
                updateViews();

                finishTimer = new RewardFinishTimer(remainingMs);
                finishTimer.start();

                // Without views only the finish timer runs; attachViews starts the tick timer once
                // views arrive.
                if (views != null) {
                    tickTimer = new RewardTickTimer(remainingMs);
                    tickTimer.start();
                }
            }
        } else {
            enabled = false;

            if (finishTimer != null) {
                finishTimer.cancel();
                finishTimer = null;
            }
            cancelTickTimer();
        }
    }

    public final void setRewardActive(boolean active) {
        if (rewardActive == null || rewardActive != active) {
            rewardActive = active;
            // controller.setPaused receives true while the reward is active and false when a
            // countdown restarts.
            controller.setPaused(active);
        }
    }

    public void attachViews(@Nullable IxbeNiaViews views) {
        // An old tick timer is stopped when views are replaced or removed; a new one is started
        // below for the new views.
        if (this.views != null || views == null) {
            cancelTickTimer();
        }

        this.views = views;

        // Short-circuiting avoids unboxing a null rewardActive while disabled; once enabled,
        // applyConfig has already set it.
        if (this.views != null && enabled && !rewardActive) {
            // E.g. 10,800,000 ms at start and 600,000 ms since then leaves 10,200,000 ms.
            long remaining = totalDuration - (SystemClock.elapsedRealtime() - pausedElapsed);
            tickTimer = new RewardTickTimer(remaining);
            tickTimer.start();
        }

        updateViews();
    }

    public class RewardFinishTimer extends CountDownTimer {

        public RewardFinishTimer(long remainingMs) {
            // The maximal tick interval leaves this timer only its onFinish, which makes the
            // reward active.
            super(remainingMs, Integer.MAX_VALUE);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            setRewardActive(true);
            remainingMs = 0;
            updateViews();
        }
    }

    public class RewardTickTimer extends CountDownTimer {

        public RewardTickTimer(long remainingMs) {
            // Ticks copy the time left into remainingMs and redraw; the switch to active is left
            // to RewardFinishTimer.
            super(remainingMs, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMs = millisUntilFinished;
            updateViews();
        }

        @Override
        public void onFinish() {

        }
    }
}
