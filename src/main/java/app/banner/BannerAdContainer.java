/*
 * Runs one banner ad unit on top of BaseAdContainer. show attaches the banner layout to a
 * container and moves the display state machine to DISPLAYING. changeDisplayState applies later
 * state changes, and on HIDE it detaches the layout and reports the closed ad. scheduleNext drives
 * the refresh cycle: it takes a slot from the display strategy, moves it through its states by
 * comparing elapsed time against the adapter's minimum and maximum display times, and arms
 * BannerRefreshTimer for the next step. The timer, retryMultiplier and currentAdapter are state
 * shared by these paths. Adapter callbacks for shown, closed and failed ads reschedule work
 * through the task executor.
 */
package app.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.k_2;

import actions.ContainerAction;

import ads.adapter.BaseAdAdapter;

import peldero.AdDisplayCallback;

import adsetup.AdSetupContext;

import ads.model.AdType;

import adunits.AdUnitType;

import bannerslots.BannerAdSlot;

import bannerviews.BannerControls;
import bannerviews.BannerViewController;
import bannerviews.BannerViewLayouts;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import containers.BaseAdContainer;
import containers.BaseSlotTracker;
import containers.DisplayStrategy;
import containers.DisplayStrategyFactory;
import containers.SlotTracker;

import display.DisplayTarget;

import app.promo.state.DisplayStateMachine;

import handlers.ListenerTask;

import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jobs.ScheduledJob;

import layouts.BannerLayout;
import layouts.TimedBannerLayout;

import lifecycle.LifecycleNotifier;

import logging.LogTag;

import placement.PlacementResolver;

import refresh.RefreshableAdapter;

import reporting.ContainerReporter;

import runners.IndexedRunner;

import slots.AdSlot;
import slots.AdSlotState;

import tasks.ContainerTask;

import threading.TaskExecutor;

import timing.BannerRefreshTimer;

public final class BannerAdContainer extends BaseAdContainer implements BannerAdController {
    /**
     * Equals 3 000 ms. Used only when there is no display strategy at all, and scheduled with flag
     * true, unlike the backoff retries.
     */
    public static final long DEFAULT_RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3L);
    /**
     * Set by scheduleNext to the selected slot's adapter and read on HIDE to report the closed ad.
     * Nothing in this class clears it.
     */
    public BannerAdAdapter currentAdapter;
    /**
     * Multiplies the strategy's retry delay when no slot is available or a slot is in ordinal 3.
     * It grows by one per retry up to maxRetryMultiplier and resets to 1 when an ordinal-0 slot is
     * displayed. Example with retryDelayMillis 10 000 and maximum 3: delays of 10 000, 20 000, 30
     * 000, then 30 000 again.
     */
    public long retryMultiplier = 1L;
    /**
     * Starts at 3 and is replaced by the strategy's value whenever that value is positive.
     */
    public long maxRetryMultiplier = 3L;
    public final AdUnits adUnit;
    public final BannerLayout bannerLayout;
    public final DisplayStateMachine displayStateMachine;
    public final BannerRefreshTimer refreshTimer;

    public BannerAdContainer(DisplayStrategyFactory strategyFactory, BannerSlotTracker slotTracker,
            TaskExecutor taskExecutor, BannerLayout bannerLayout, AdSetupContext setupContext,
            ContainerReporter reporter, AdUnits adUnit, DisplayStateMachine displayStateMachine,
            LifecycleNotifier lifecycleNotifier) {
        super(strategyFactory, slotTracker, taskExecutor, setupContext, reporter);
        this.adUnit = adUnit;
        this.bannerLayout = bannerLayout;
        this.displayStateMachine = displayStateMachine;
        // The timer keeps a back-reference to this container in owner. Its thread name takes a
        // suffix from a shared counter, so each container's timer thread gets a distinct name.
        BannerRefreshTimer timer = new BannerRefreshTimer();
        timer.owner = this;
        timer.timer = new Timer("navidad-b-timer-" + BannerRefreshTimer.instanceCounter.getAndIncrement());
        refreshTimer = timer;
        lifecycleNotifier.addListener(new ContainerTask(this, 4));
    }

    @Override
    public final void show(Activity activity, DisplayTarget target, AdDisplayCallback callback) {
        LogTag logTag = AdType.BANNER.logTag;
        AdUnits adUnit = this.adUnit;
        Objects.toString(adUnit);
        // Stored before any check, so even when show returns early this callback replaces the
        // previous one.
        displayCallback = callback;
        TaskExecutor executor = taskExecutor;
        // The thread check comes before any state is read or changed.
        executor.checkThread();
        DisplayStateMachine displayStateMachine = this.displayStateMachine;
        // A second show while already displaying returns without attaching the layout again.
        if (displayStateMachine.isDisplaying()) {
            Objects.toString(adUnit);
            return;
        }
        // The target's container is cast to ViewGroup, so a container of any other type throws
        // ClassCastException here.
        ViewGroup container = (ViewGroup) target.container;
        // The layout is attached before the state change. If the state machine then refuses
        // DISPLAYING, the layout stays attached and no listener task is posted.
        bannerLayout.attach(activity, container);
        if (displayStateMachine.changeState(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            Objects.toString(adUnit);
            return;
        }
        executor.executeOnMain(new ListenerTask(this, 1));
        Objects.toString(adUnit);
    }

    @Override
    public final void refreshLayout() {
        BannerViewController controller = this.bannerLayout;
        View bannerView = controller.bannerView;
        if (bannerView != null && bannerView.getParent() != null && controller.bannerView.getParent() instanceof ViewGroup) {
            BannerViewLayouts.applyControls((ViewGroup) controller.bannerView.getParent(), controller.controls,
                    controller.controlsHidden);
        }
    }

    @Override
    public final void onAdShown(BaseAdAdapter adapter, boolean flag) {
        super.onAdShown(adapter, flag);
        if (!adapter.isExpired()) {
            DisplayStrategy strategy = getDisplayStrategy();
            if (strategy == null) {
                return;
            }
            AdSlot slot = strategy.selectSlot();
            if (slot == null) {
                return;
            }
            // This cast throws if the selected slot holds a non-banner adapter.
            AdAdapter slotAdapter = (BannerAdAdapter) slot.adapter;
            // Realign the refresh timer with the shown ad's minimum display time.
            if (slotAdapter.getAdProviderId().equals(adapter.adProviderId) && slotAdapter instanceof RefreshableAdapter) {
                long minimumDisplayMillis = ((BannerAdAdapter) ((BannerAdSlot) slot).adapter).getMinimumDisplayMillis();
                BannerRefreshTimer timer = this.refreshTimer;
                // Schedules only the remainder of the minimum display time. Example: a 30 000 ms
                // minimum with 12 000 ms already elapsed schedules 18 000 ms.
                timer.schedule(minimumDisplayMillis - timer.getElapsedMillis(), false);
            }
        }
    }

    @Override
    public final void onAdClosed(BaseAdAdapter adapter) {
        super.onAdClosed(adapter);
        if (!adapter.isExpired()) {
            k_2 task = new k_2(25, this, adapter);
            taskExecutor.executeOnMain(task);
        }
    }

    @Override
    public final void hide() {
        AdUnits adUnit = this.adUnit;
        Objects.toString(adUnit);
        ContainerAction action = new ContainerAction(this, 6);
        taskExecutor.execute(action);
        Objects.toString(adUnit);
    }

    @Override
    public final void onAdShowFailed(AdAdapter adapter, String reason) {
        super.onAdShowFailed(adapter, reason);
        // The failing adapter is cast to BaseAdAdapter, so a failure reported by any other
        // AdAdapter type throws ClassCastException.
        AdAdapter baseAdapter = (BaseAdAdapter) adapter;
        if (!baseAdapter.isExpired()) {
            k_2 task = new k_2(25, this, baseAdapter);
            taskExecutor.executeOnMain(task);
        }
    }

    @Override
    public final void hideControls() {
        BannerViewController controller = this.bannerLayout;
        // The flag is set even when no controls exist yet, and refreshLayout passes it to
        // applyControls so later layouts keep the controls hidden.
        controller.controlsHidden = true;
        BannerControls controls = controller.controls;
        if (controls != null) {
            // Visibility 8 is View.GONE, applied to both controls.
            controls.collapsedControl.setVisibility(8);
            controls.expandedControl.setVisibility(8);
        }
    }

    @Override
    public final void showControls() {
        BannerViewController controller = this.bannerLayout;
        // Only the control matching the expanded state becomes VISIBLE (0). The other keeps
        // whatever visibility it had.
        controller.controlsHidden = false;
        BannerControls controls = controller.controls;
        if (controls != null) {
            if (controls.expanded) {
                controls.expandedControl.setVisibility(0);
            } else {
                controls.collapsedControl.setVisibility(0);
            }
        }
    }

    @Override
    public final AdUnits getAdUnit() {
        return adUnit;
    }

    @Override
    public final SlotTracker getSlotTracker() {
        return slotTracker;
    }

    /**
     * With a TimedBannerLayout that is displaying a non-expired selected slot, the refresh timer
     * is first restarted with 97.5% of the maximum display time and scheduleNext(true) runs. In
     * every case the method then changes state, updates the layout, detaches it on HIDE, posts d_2
     * with code 28 to the main thread and resolves the placement for the unit type. On HIDE it
     * also reports the close.
     */
    public final void changeDisplayState(ContainerDisplayStates states) {
        AdUnits adUnit = this.adUnit;
        Objects.toString(adUnit);
        TaskExecutor executor = taskExecutor;
        // Thread check before the state machine or layout is touched.
        executor.checkThread();
        DisplayStateMachine displayStateMachine = this.displayStateMachine;
        BannerViewController controller = this.bannerLayout;
        if (controller instanceof TimedBannerLayout) {
            Objects.toString(adUnit);
            if (!displayStateMachine.isDisplaying()) {
                Objects.toString(adUnit);
            } else {
                DisplayStrategy strategy = getDisplayStrategy();
                if (strategy != null) {
                    AdSlot slot = strategy.selectSlot();
                    if (slot == null) {
                        Objects.toString(adUnit);
                    } else if (slot.adapter.isExpired()) {
                        Objects.toString(adUnit);
                    } else {
                        Objects.toString(adUnit);
                        // Truncated to a long. Example: a 60 000 ms maximum gives a duration of 58
                        // 500 ms.
                        long duration = (long) (((BannerAdAdapter) ((BannerAdSlot) slot).adapter).getMaximumDisplayMillis() * 0.975);
                        BannerRefreshTimer timer = this.refreshTimer;
                        // Cancelling and resetting the duration and start time happen under the
                        // timer's monitor, so other code synchronizing on the timer never sees a
                        // partly reset timer.
                        synchronized (timer) {
                            timer.cancel();
                            timer.durationMillis = duration;
                            timer.startedAtMillis = System.currentTimeMillis();
                        }
                        // Runs before the state change below, so the resumed slot is evaluated
                        // against the freshly reset timer.
                        scheduleNext(true);
                    }
                }
            }
        }
        displayStateMachine.changeState(states);
        controller.update(containerContext, adUnit);
        ContainerDisplayStates hideState = ContainerDisplayStates.HIDE;
        if (states == hideState) {
            controller.detach();
        }
        executor.executeOnMain(new androidx.media3.exoplayer.source.ads.d_2(this, 28));
        Objects.toString(adUnit);
        AdUnitType type = adUnit.getType();
        PlacementResolver.Companion.resolve(type);
        if (states == hideState) {
            AdAdapter adapter = currentAdapter;
            if (adapter != null) {
                AdDisplayCallback callback = displayCallback;
                if (callback != null) {
                    // Reported with flag false and the provider id of currentAdapter, which may be
                    // an adapter that scheduleNext selected but never displayed.
                    callback.onAdClosed(adUnit, adapter.getAdProviderId(), false);
                }
            }
            // Cleared on every HIDE, even when nothing was reported, so a later show must supply a
            // callback again.
            displayCallback = null;
        }
        Objects.toString(adUnit);
    }

    /**
     * Decides the next refresh step. The slot's state ordinal chooses the branch, and every branch
     * except the recursive one arms the timer. With resume true, a slot not in READY first gets
     * its state recomputed from the time already elapsed.
     */
    public final void scheduleNext(boolean resume) {
        AdUnits adUnit = this.adUnit;
        Objects.toString(adUnit);
        // The strategy must be a BannerDisplayStrategy or null, or this cast throws.
        BannerDisplayStrategy strategy = (BannerDisplayStrategy) getDisplayStrategy();
        BannerRefreshTimer timer = this.refreshTimer;
        if (strategy == null) {
            Objects.toString(adUnit);
            // No strategy: a fixed retry with flag true, leaving retryMultiplier untouched.
            timer.schedule(DEFAULT_RETRY_DELAY_MILLIS, true);
            return;
        }
        long strategyMaxMultiplier = strategy.maxRetryMultiplier;
        // A zero or negative strategy value keeps the previous maximum, which starts at 3.
        if (strategyMaxMultiplier > 0L) {
            maxRetryMultiplier = strategyMaxMultiplier;
        }
        BaseSlotTracker tracker = (BannerSlotTracker) slotTracker;
        AdSlot slot = (BannerAdSlot) strategy.selectSlot();
        long retryDelay = strategy.retryDelayMillis;
        if (slot == null) {
            // No ad available: retry with a growing delay, capped by the maximum multiplier.
            Objects.toString(adUnit);
            // Records that no slot is current before the retry is scheduled.
            tracker.track(null);
            timer.schedule(retryDelay * this.retryMultiplier, false);
            long multiplier = this.retryMultiplier;
            if (multiplier < maxRetryMultiplier) {
                this.retryMultiplier = multiplier + 1L;
            }
            return;
        }
        AdAdapter adapter = slot.adapter;
        // Set before the state checks, so a later HIDE reports this adapter even when this call
        // never displays it.
        currentAdapter = (BannerAdAdapter) adapter;
        AdSlotState state = slot.state;
        AdSlotState nextState = AdSlotState.COMPLETED;
        AdSlotState ending = AdSlotState.ENDING;
        AdSlotState displayed = AdSlotState.DISPLAYED;
        // Example with minimum 30 000 ms and maximum 60 000 ms: elapsed 10 000 gives DISPLAYED, 45
        // 000 gives ENDING, and 70 000 gives COMPLETED.
        if (resume && state != AdSlotState.READY) {
            long elapsed = timer.getElapsedMillis();
            slot.elapsedMillis = elapsed;
            BannerAdAdapter bannerAdapter = (BannerAdAdapter) adapter;
            slot.state = elapsed < bannerAdapter.getMinimumDisplayMillis() ? displayed
                    : elapsed < bannerAdapter.getMaximumDisplayMillis() ? ending : nextState;
            tracker.track(slot);
        }
        // Ordinal 0 displays the slot. Ordinal 1 waits out the rest of the minimum time, and
        // ordinal 2 re-shows the layout and waits out the rest of the maximum. Ordinal 3 recurses
        // or backs off, and any other ordinal schedules nothing.
        int ordinal = slot.state.ordinal();
        TaskExecutor executor = taskExecutor;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        Objects.toString(adUnit);
                        if (resume) {
                            // The recursive call passes resume false, so it skips the
                            // recomputation and lands in the backoff branch. The recursion is
                            // therefore never more than one level deep.
                            scheduleNext(false);
                        } else {
                            executor.execute(new androidx.media3.exoplayer.smoothstreaming.PostedTask(this, 29));
                            Objects.toString(adUnit);
                            timer.schedule(retryDelay * this.retryMultiplier, false);
                            long multiplier = this.retryMultiplier;
                            if (multiplier < maxRetryMultiplier) {
                                this.retryMultiplier = multiplier + 1L;
                            }
                        }
                    }
                } else {
                    Objects.toString(adUnit);
                    // DispatchedTask action 0 re-shows the layout only if the unit is still
                    // displaying when the task runs.
                    executor.execute(new DispatchedTask(this, 0));
                    timer.schedule(((BannerAdAdapter) adapter).getMaximumDisplayMillis() - timer.getElapsedMillis(), false);
                }
            } else {
                Objects.toString(adUnit);
                executor.execute(new ScheduledJob(this, 11));
                // Example: a 30 000 ms minimum with 5 000 ms elapsed schedules 25 000 ms.
                timer.schedule(((BannerAdAdapter) adapter).getMinimumDisplayMillis() - timer.getElapsedMillis(), false);
            }
        } else {
            Objects.toString(adUnit);
            // Displaying a fresh slot resets the backoff and its elapsed time.
            this.retryMultiplier = 1L;
            slot.elapsedMillis = 0L;
            BannerAdAdapter bannerAdapter = (BannerAdAdapter) adapter;
            // nextState starts as COMPLETED. A positive minimum gives DISPLAYED, otherwise a
            // positive maximum gives ENDING. Example: minimum 0 and maximum 30 000 gives ENDING.
            if (0L < bannerAdapter.getMinimumDisplayMillis()) {
                nextState = displayed;
            } else if (0L < bannerAdapter.getMaximumDisplayMillis()) {
                nextState = ending;
            }
            slot.state = nextState;
            tracker.track(slot);
            displaySlot(slot);
            executor.execute(new IndexedRunner(this, 3));
            // Armed for the full minimum display time with flag true, counting from the display
            // just made.
            timer.schedule(((BannerAdAdapter) adapter).getMinimumDisplayMillis(), true);
        }
        Objects.toString(adUnit);
    }
}
