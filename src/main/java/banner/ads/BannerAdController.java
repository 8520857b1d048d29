/*
 * Drives one banner ad unit: shows and hides it inside a container and uses a pausable refresh
 * timer to decide when the slot's next banner is handled. postOrRun runs reloadIfActive, which on
 * an active display calls loadNextAd. loadNextAd reads the slot's current result, acts on its
 * state and schedules the timer again, using a linear backoff when nothing is ready. Adapter load,
 * failure and update events re-aim the timer when they concern the ad unit in the slot.
 * updateDisplayState changes the display state, clears the container and restarts the timer. Most
 * work is queued on the main thread, and backoffStep, currentAdapter and listener carry over
 * between these calls.
 */
package banner.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.widget.TargetRunnable;

import com.amazon.device.ads.MainThreadTask;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import ad.adapters.BaseAdAdapter;
import ads.banner.BannerContainer;
import ads.execution.TaskExecutor;
import ads.loading.rules.AdFrequencyCap;
import ads.markers.AdMarkerType;
import ads.markers.LoggerProvider;
import ads.results.AdUnitResult;
import ads.results.AdUnitState;
import ads.rtb3.RtbBannerAdapter;
import ads.model.AdType;
import analytics.EventPayloadBuilder;
import app.ads.CallbackDispatcher;
import app.ads.display.BannerTimeTracker;
import app.ads.overlay.AppServices;
import app.adapter.AdUnitsEventListener;
import app.sqlite.AdapterCleanupTask;
import app.sqlite.ResultPresenter;
import app.timer.PausableTimer;
import app.timer.TimerHost;
import controller.AdDisplayRegistry;
import controller.AdUnitResultProcessorImpl;
import controller.BaseAdController;
import controller.ResultSlot;
import lifecycle.AdUnitEventBus;
import params.AdLoadParams;
import reload.ReloadTask;
import support.DisplayStateController;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.Marker;

public class BannerAdController extends BaseAdController implements AdDisplayController, TimerHost {
    public static final long DEFAULT_RETRY_DELAY_MS;
    public static final int DEFAULT_RETRY_COUNT;
    public final AdUnits adUnits;
    public final BannerContainer bannerContainer;
    public final DisplayStateController displayState;
    /**
     * The refresh clock; this controller is the host it calls back, and every delay passed to
     * schedule here is in milliseconds.
     */
    public PausableTimer refreshTimer;
    /**
     * Adapter of the last banner loadNextAd found in the slot; on HIDE, updateDisplayState names
     * its ad unit to the listener.
     */
    public BannerAdAdapter currentAdapter;
    /**
     * Multiplier on the retry delay when nothing is ready: it starts at 1, grows by one per empty
     * try up to maxBackoffStep, and returns to 1 when the state switch's first case shows a
     * banner.
     */
    public long backoffStep = 1L;
    /**
     * Cap on backoffStep; it stays 3 until a slot config with maxRetries above zero replaces it.
     */
    public long maxBackoffStep = 3L;

    public BannerAdController(AdDisplayRegistry registry, BannerAdCache cache, TaskExecutor executor, BannerContainer container, AppServices services, EventPayloadBuilder payloadBuilder, AdUnits units, DisplayStateController displayState, AdUnitEventBus eventBus) {
        super(registry, cache, executor, services, payloadBuilder);
        this.adUnits = units;
        this.bannerContainer = container;
        this.displayState = displayState;
        this.refreshTimer = new PausableTimer(this, "navidad-b-timer");
        eventBus.subscribe(new CallbackDispatcher(this, 7));
    }

    @Override
    public void onAdapterLoaded(AdAdapter adapter) {
        super.onAdapterLoaded(adapter);
        // Expired adapters are ignored; otherwise, after the base class records the load,
        // rescheduleFor runs on the main thread.
        if (!adapter.isExpired()) {
            // Case 27 of the merged group app.callbacks.TaskRunnable, run here while the group is out
            // of the build (its other cases need renamed members of the served fragment, work and
            // ExoPlayer libraries); back to new TaskRunnable(this, adapter, 27) once the group is in.
            taskExecutor.postToMainThread(() -> rescheduleFor(adapter));
        }
    }

    @Override
    public void show(AdLoadParams params, Activity activity, AdUnitsEventListener listener) {
        Logger logger = LoggerProvider.getLogger();
        Marker marker = AdMarkerType.BANNER.marker;
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
        // The listener is stored before the suppression check, so even a suppressed show leaves a
        // listener that a later HIDE reports to.
        this.listener = listener;
        taskExecutor.shutdown();
        if (displayState.isSuppressed()) {
            logger = LoggerProvider.getLogger();
            Objects.toString(adUnits);
            Objects.requireNonNull(logger);
            return;
        }
        // params.container must be a ViewGroup, or the cast throws before any state changes.
        bannerContainer.bindTo(activity, (ViewGroup) params.container);
        ContainerDisplayStates display = displayState.transition(ContainerDisplayStates.SHOW);
        // Only a transition that ends in DISPLAYING posts the show task; any other resulting state
        // leaves the container bound but starts nothing.
        if (display != ContainerDisplayStates.DISPLAYING) {
            logger = LoggerProvider.getLogger();
            Objects.toString(adUnits);
            Objects.requireNonNull(logger);
            return;
        }
        taskExecutor.postToMainThread(new TargetRunnable(this, 24));
        logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
    }

    @Override
    public void prepare() {
        bannerContainer.attachToContainer();
    }

    @Override
    public void onAdapterUpdated(AdAdapter adapter, boolean isPending) {
        super.onAdapterUpdated(adapter, isPending);
        // Only an RTB banner in the slot for the same ad unit re-aims the timer, to what is left
        // of its displayed threshold; the slot's result must then be a BannerTimeTracker.
        if (!adapter.isExpired()) {
            ResultSlot activeSlot = getSlot();
            if (activeSlot == null) {
                Objects.requireNonNull(LoggerProvider.getLogger());
                return;
            }
            AdUnitResult result = activeSlot.getResult();
            if (result == null) {
                Objects.requireNonNull(LoggerProvider.getLogger());
                return;
            }
            BannerAdAdapter bannerAdapter = (BannerAdAdapter) result.adapter;
            if (bannerAdapter.getAdUnitId().equals(((BaseAdAdapter) adapter).adUnitName) && bannerAdapter instanceof RtbBannerAdapter) {
                long position = refreshTimer.remainingTime(((BannerTimeTracker) result).getDisplayedThreshold());
                refreshTimer.schedule(position, false);
            }
        }
    }

    @Override
    public void hide() {
        Logger logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
        // Cleanup is queued on the main thread; hide itself changes no display state and no timer.
        taskExecutor.executeOnMainThread(new AdapterCleanupTask(this, 26));
        logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
    }

    @Override
    public void onAdapterFailed(AdAdapter adapter, String reason) {
        super.onAdapterFailed(adapter, reason);
        if (!adapter.isExpired()) {
            // TaskRunnable case 27, as in onAdapterLoaded.
            taskExecutor.postToMainThread(() -> rescheduleFor(adapter));
        }
    }

    @Override
    public void pauseView() {
        if (bannerContainer != null) {
            bannerContainer.hideLabels();
        }
    }

    @Override
    public void resumeView() {
        if (bannerContainer != null) {
            bannerContainer.showLabel();
        }
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }

    @Override
    public AdUnitResultProcessorImpl getRequestState() {
        return resultProcessor;
    }

    /**
     * Moves the display to targetState. When the container is attached, the display is suppressed
     * and the slot holds an unexpired banner, the timer is first pushed near that banner's end and
     * a refresh runs. After that, the ad is removed, the container is detached on HIDE, the timer
     * is restarted and the unit type's frequency cap is reset.
     */
    public final void updateDisplayState(ContainerDisplayStates targetState) {
        ResultSlot slot;
        AdUnitResult result;
        Logger logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
        taskExecutor.shutdown();
        if (bannerContainer != null && bannerContainer.isAttached()) {
            logger = LoggerProvider.getLogger();
            Objects.toString(adUnits);
            Objects.requireNonNull(logger);
            if (!displayState.isSuppressed()) {
                logger = LoggerProvider.getLogger();
                Objects.toString(adUnits);
                Objects.requireNonNull(logger);
            } else {
                slot = getSlot();
                if (slot == null) {
                    Objects.requireNonNull(LoggerProvider.getLogger());
                } else {
                    result = slot.getResult();
                    if (result == null) {
                        logger = LoggerProvider.getLogger();
                        Objects.toString(adUnits);
                        Objects.requireNonNull(logger);
                    } else if (result.adapter.isExpired()) {
                        logger = LoggerProvider.getLogger();
                        Objects.toString(adUnits);
                        Objects.requireNonNull(logger);
                    } else {
                        logger = LoggerProvider.getLogger();
                        Objects.toString(adUnits);
                        Objects.requireNonNull(logger);
                        BannerTimeTracker tracker = (BannerTimeTracker) result;
                        // Elapsed time is set to 97.5% of the ending threshold, so 40000 ms gives
                        // 39000 ms; loadNextAd(true) then passes this value to the tracker's
                        // updatePosition unless the result is READY.
                        refreshTimer.setElapsed((long) ((double) tracker.getEndingThreshold() * 0.975));
                        loadNextAd(true);
                    }
                }
            }
        }

        // The transition comes after that refresh, so the refresh ran under the old display state.
        displayState.transition(targetState);
        if (bannerContainer != null) {
            // The ad leaves the container on every state change; only HIDE also detaches the
            // container.
            bannerContainer.hideAd(playerHolder, adUnits);
            if (targetState == ContainerDisplayStates.HIDE) {
                bannerContainer.detach();
            }
            // Case 23 of the merged group app.tasks2.DispatchRunnable (out of the build with
            // app.callbacks.TaskRunnable), run here; back to new DispatchRunnable(this, 23) once the
            // group is in.
            taskExecutor.postToMainThread(this::restartRefreshTimer);
        }

        logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        AdType type = adUnits.getType();
        // The frequency cap for this ad type is reset on every state change, not only on HIDE.
        AdFrequencyCap.instance.resetFor(type);
        Objects.requireNonNull(logger);
        if (targetState == ContainerDisplayStates.HIDE) {
            if (currentAdapter != null) {
                if (listener != null) {
                    // On HIDE the listener hears a failure for the last adapter's ad unit, and it
                    // is then dropped whether or not it was called.
                    listener.onAdFailed(adUnits, currentAdapter.getAdUnitId(), false);
                }
            }
            listener = null;
        }
        logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
    }

    /**
     * Handles the slot's current banner and leaves the refresh timer scheduled on every path
     * except the switch's default branch. allowPreRoll lets a result that is not READY be recorded
     * as displayed at the timer's elapsed time. It also lets the fourth state case retry once
     * before falling back to backoff.
     */
    public void loadNextAd(boolean allowPreRoll) {
        Logger logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
        ResultSlot slot = getSlot();
        // The slot must be a BannerRetryConfig or null; its base delay and retry cap drive the
        // backoff below.
        BannerRetryConfig slotConfig = (BannerRetryConfig) slot;
        if (slotConfig == null) {
            logger = LoggerProvider.getLogger();
            Objects.toString(adUnits);
            Objects.requireNonNull(logger);
            // With no slot, the next try comes after the 3000 ms default, without backoff.
            refreshTimer.schedule(DEFAULT_RETRY_DELAY_MS, true);
            return;
        }
        long timerDelay = slotConfig.baseDelayMs;
        long maxRetries = slotConfig.maxRetries;
        // A maxRetries of zero or less keeps the current cap.
        if (maxRetries > 0L) {
            maxBackoffStep = maxRetries;
        }
        BannerAdCache adCache = (BannerAdCache) resultProcessor;
        AdUnitResult result = slotConfig.getResult();
        BannerTimeTracker tracker = (BannerTimeTracker) result;
        if (tracker == null) {
            logger = LoggerProvider.getLogger();
            Objects.toString(adUnits);
            Objects.requireNonNull(logger);
            // With nothing ready, the store is told no result is displayed and the timer waits
            // baseDelayMs times backoffStep; with 5000 ms and a cap of 3, the waits run 5000,
            // 10000, 15000, 15000 ms.
            adCache.resultStore.onResultDisplayed(null);
            refreshTimer.schedule(timerDelay * backoffStep, false);
            if (backoffStep < maxBackoffStep) {
                backoffStep = ++backoffStep;
            }

            return;
        }
        currentAdapter = (BannerAdAdapter) tracker.adapter;
        AdUnitState state = tracker.state;
        // With allowPreRoll, a result that is not READY is placed at the timer's current elapsed
        // time and recorded as displayed before its state is handled.
        if (allowPreRoll && state != AdUnitState.READY) {
            long displacement = refreshTimer.getElapsed();
            Objects.requireNonNull(adCache);
            tracker.updatePosition(displacement);
            adCache.resultStore.onResultDisplayed(tracker);
            logger = LoggerProvider.getLogger();
            tracker.adapter.getAdUnitId();
            Objects.requireNonNull(logger);
        }
        long reload;
        // Branches follow the declaration order of AdUnitState
        switch (tracker.state.ordinal()) {
            // Shows this result from its start: backoff resets to 1, position 0 is recorded, the
            // result is published and presented, and the timer waits the full displayed threshold.
            case 0:
                logger = LoggerProvider.getLogger();
                Objects.toString(adUnits);
                Objects.requireNonNull(logger);
                backoffStep = 1L;
                Objects.requireNonNull(adCache);
                tracker.updatePosition(0L);
                adCache.resultStore.onResultDisplayed(tracker);
                logger = LoggerProvider.getLogger();
                tracker.adapter.getAdUnitId();
                Objects.requireNonNull(logger);
                publishResult(tracker);
                taskExecutor.executeOnMainThread(new ResultPresenter(this, 23));
                refreshTimer.schedule(tracker.getDisplayedThreshold(), true);
                break;
            case 1:
                logger = LoggerProvider.getLogger();
                Objects.toString(adUnits);
                Objects.requireNonNull(logger);
                // The reload runs on the main thread while the timer waits out the rest of the
                // displayed threshold.
                taskExecutor.executeOnMainThread(new ReloadTask(this, 21));
                reload = refreshTimer.remainingTime(tracker.getDisplayedThreshold());
                refreshTimer.schedule(reload, false);
                break;
            case 2:
                logger = LoggerProvider.getLogger();
                Objects.toString(adUnits);
                Objects.requireNonNull(logger);
                // Case 23 of the merged group app.callbacks.CallbackRunnable (out of the build: its
                // other cases call renamed members of the served fragment library and SDK internals),
                // run here; back to new CallbackRunnable(this, 23) once the group is in.
                taskExecutor.executeOnMainThread(this::keepEndingBanner);
                // The timer waits for what remains until the ending threshold, measured on the
                // same clock as the displayed threshold above.
                reload = refreshTimer.remainingTime(tracker.getEndingThreshold());
                refreshTimer.schedule(reload, false);
                break;
            case 3:
                logger = LoggerProvider.getLogger();
                Objects.toString(adUnits);
                Objects.requireNonNull(logger);
                // The first pass retries once with allowPreRoll false; if the state is still the
                // same, that pass takes the backoff branch, so the recursion stops after one
                // level.
                if (allowPreRoll) {
                    loadNextAd(false);
                } else {
                    taskExecutor.executeOnMainThread(new MainThreadTask(this, 12));
                    logger = LoggerProvider.getLogger();
                    Objects.toString(adUnits);
                    Objects.requireNonNull(logger);
                    // The same linear backoff as the empty-slot case, sharing backoffStep with it.
                    refreshTimer.schedule(timerDelay * backoffStep, false);
                    if (backoffStep < maxBackoffStep) {
                        backoffStep = ++backoffStep;
                    }
                }
                break;
            // Any other state schedules nothing, so the timer stays idle until another call
            // schedules it.
            default:
                break;
        }

        logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
    }

    /**
     * async true posts reloadIfActive to the main thread; false runs it straight away on the
     * calling thread.
     */
    public void postOrRun(boolean async) {
        Logger logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
        // Case 22 of the merged group app.tasks2.ActionRunnable (out of the build with
        // app.callbacks.TaskRunnable), run here; back to new ActionRunnable(this, 22) once the group
        // is in.
        Runnable runnable = this::reloadIfActive;
        if (async) {
            taskExecutor.postToMainThread(runnable);
        } else {
            runnable.run();
        }
        logger = LoggerProvider.getLogger();
        Objects.toString(adUnits);
        Objects.requireNonNull(logger);
    }

    /**
     * Case 27 of app.callbacks.TaskRunnable under this build's names (onAdapterLoaded,
     * onAdapterFailed): when the adapter serves the same ad unit as the slot's banner, the refresh
     * timer is stopped and started again on 90% of that banner's load timeout (10000 ms gives 9000
     * ms); with no slot, or no banner in it, or another ad unit, the timer is left as it is.
     */
    private void rescheduleFor(AdAdapter inventoryAdapter) {
        ResultSlot slot = getSlot();
        AdUnitResult entry = slot == null ? null : slot.getResult();
        if (entry == null) {
            Objects.requireNonNull(LoggerProvider.getLogger());
            return;
        }
        BannerAdAdapter current = (BannerAdAdapter) entry.adapter;
        if (current.getAdUnitId().equals(inventoryAdapter.getAdUnitId())) {
            long refreshDelay = (long) (current.getLoadTimeoutMillis() * 0.9);
            Objects.requireNonNull(LoggerProvider.getLogger());
            refreshTimer.schedule(refreshDelay, false);
        } else {
            Logger logger = LoggerProvider.getLogger();
            String.format("Current adapter and storage adapter don't match [current=%s, storage=%s]",
                    inventoryAdapter.getAdUnitId(), current.getAdUnitId());
            Objects.requireNonNull(logger);
        }
    }

    /**
     * Case 23 of app.tasks2.DispatchRunnable under this build's names (updateDisplayState): after a
     * state change the refresh timer runs on, with the time on its clock, for the retry delay; only
     * an active display then looks for its next banner (reloadIfActive).
     */
    private void restartRefreshTimer() {
        refreshTimer.schedule(DEFAULT_RETRY_DELAY_MS, false);
    }

    /**
     * Case 23 of app.callbacks.CallbackRunnable (loadNextAd, a banner in its ending time): the banner
     * stays up, back in its container if it was taken out, and the unit's selection is asked for the
     * banner that replaces it.
     */
    private void keepEndingBanner() {
        bannerContainer.attachToContainer();
        askForResults();
    }

    /**
     * Case 22 of app.tasks2.ActionRunnable (postOrRun, the refresh timer's call): an active display
     * looks for its next banner; an inactive one never does.
     */
    private void reloadIfActive() {
        if (!displayState.isActive()) {
            LoggerProvider.getLogger();
            Objects.toString(displayState.getState());
        } else {
            loadNextAd(true);
        }
    }

    static {
        DEFAULT_RETRY_COUNT = 0;
        // Three seconds, that is 3000 ms; used when loadNextAd finds no slot and by
        // restartRefreshTimer after each state change.
        DEFAULT_RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(3L);
    }
}
