package controller;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.execution.TaskExecutor;
import ads.results.AdUnitResult;
import ads.results.AdUnitResultStore;
import ads.results.AdUnitResultStoreImpl;
import analytics.EventPayloadBuilder;
import app.adapter.AdUnitsEventListener;
import app.ads.overlay.AppServices;
import app.ads.overlay.PlayerHolder;
import formats.ManagedAdFormat;
import lifecycle.AdUnitEvent;

/**
 * The base of a unit's display (banner.ads.BannerAdController): the unit's display-strategy
 * registry, its result processor over the unit's store, the task executor and the listener of the
 * show the engine asked for. It is the format its banners' callbacks report to (the ads.callbacks2
 * AdEventTracker, which a banner's createView hands this display): their shown, completed and
 * failed calls reach onAdapterLoaded, onAdapterUpdated and onAdapterFailed, the members of the same
 * forms.
 */
public abstract class BaseAdController extends ManagedAdFormat {
    public final AdDisplayRegistry registry;
    public final AdUnitResultProcessorImpl resultProcessor;
    public final TaskExecutor taskExecutor;
    public final AppServices services;
    public final EventPayloadBuilder payloadBuilder;
    /** Runs the display's tasks: dispatch on the main thread, submit in the background. */
    public final Dispatcher executor;
    /** Where the display's container reports its ad going off screen. */
    public final PlayerHolder playerHolder;
    public AdUnitsEventListener listener;
    private ResultSlot slot;
    private boolean slotResolved;

    public BaseAdController(AdDisplayRegistry registry, AdUnitResultProcessorImpl resultProcessor, TaskExecutor taskExecutor,
            AppServices services, EventPayloadBuilder payloadBuilder) {
        this.registry = registry;
        this.resultProcessor = resultProcessor;
        this.taskExecutor = taskExecutor;
        this.services = services;
        this.payloadBuilder = payloadBuilder;
        this.executor = new Dispatcher(taskExecutor);
        this.playerHolder = new PlayerHolder(services.analyticsService);
    }

    public abstract AdUnits getAdUnits();

    public abstract AdUnitResultProcessorImpl getRequestState();

    public abstract void pauseView();

    public abstract void resumeView();

    /** A banner's callbacks report it shown (notifyShown); the base keeps nothing of it. */
    public void onAdapterLoaded(AdAdapter adapter) {
    }

    /** A banner's callbacks report it completed, with their flag (notifyCompleted); the base keeps nothing of it. */
    public void onAdapterUpdated(AdAdapter adapter, boolean isPending) {
    }

    /** A banner's callbacks report its show failed (notifyLoadFailed); the base keeps nothing of it. */
    public void onAdapterFailed(AdAdapter adapter, String reason) {
    }

    @Override
    public void notifyShown(ad.adapters.BaseAdAdapter adapter) {
        onAdapterLoaded(adapter);
    }

    @Override
    public void notifyCompleted(ad.adapters.BaseAdAdapter adapter, boolean completed) {
        onAdapterUpdated(adapter, completed);
    }

    @Override
    public void notifyLoadFailed(ad.adapters.BaseAdAdapter adapter, int errorCode) {
        onAdapterFailed(adapter, String.valueOf(errorCode));
    }

    /**
     * The unit's display strategy, asked of the registry once: the config's display strategy for the
     * unit, the default one (NavidAdConfig.DisplayStrategyConfig) as the unit config names none;
     * null when the registry knows no such strategy.
     */
    public final synchronized ResultSlot getSlot() {
        if (!slotResolved) {
            slot = registry.getAdDisplayStrategy(new NavidAdConfig.DisplayStrategyConfig());
            slotResolved = true;
        }
        return slot;
    }

    /**
     * The unit's selection is asked for results: RESUME_SELECTION on the event bus of the unit's
     * store (the bus its results are announced on), on which the unit's RankedAdSelector restarts
     * its selection.
     */
    public void askForResults() {
        AdUnitResultStore store = resultProcessor.resultStore;
        if (store instanceof AdUnitResultStoreImpl) {
            ((AdUnitResultStoreImpl) store).notifier.post(AdUnitEvent.RESUME_SELECTION);
        }
    }

    /** The result about to be shown: the show's listener hears the unit's ad loaded. */
    public void publishResult(AdUnitResult result) {
        if (listener != null) {
            listener.onAdLoaded(getAdUnits(), result.adapter.getAdUnitId());
        }
    }

    /** The display's task runner over its task executor. */
    public static final class Dispatcher {
        private final TaskExecutor taskExecutor;

        public Dispatcher(TaskExecutor taskExecutor) {
            this.taskExecutor = taskExecutor;
        }

        public void dispatch(Runnable task) {
            taskExecutor.executeOnMainThread(task);
        }

        public void submit(Runnable task) {
            taskExecutor.execute(task);
        }
    }
}
