/*
 * Ties a loaded result to its showable adapter. findResult locates the result; expire retires it,
 * isReady asks its adapter, and show records stats, stores the listener and displays the ad
 * through runWithState. The listener field is shared with the superclass: show sets it and expire
 * clears it.
 */
package app.ads2;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.api.core.AdUnits;

import adapter.api.NativeAdViews;

import zendanex.AdUnitResult;
import zendanex.AdUnitState;

import ads3.AdUnitEventListener;

import dispatch.AdShowContext;
import app.dispatch2.AdShowLoader;
import dispatch.CachedResponseLogTask;

import app.ads.events.AdLoadedEvent;

import stats.AdStatsManager;

import java.util.Map;

import presentation.AppServices;

import app.fill.TaskScheduler;

import tracking.AdEventDataFactory;

public final class ManagedAdUnit extends AdShowLoader implements AdUnitController {

    public final AdUnits adUnits;

    public ManagedAdUnit(
            AdShowContext context,
            CachedResponseLogTask responseLog,
            TaskScheduler taskScheduler,
            AppServices appServices,
            AdEventDataFactory adEventDataFactory,
            AdUnits adUnits
    ) {
        super(context, responseLog, taskScheduler, appServices, adEventDataFactory);
        this.adUnits = adUnits;
    }

    @Override
    public void expire() {
        // With no result nothing happens, and a result in READY state is left as it is, so only
        // results in other states get expired.
        AdUnitResult result = findResult(false);
        if (result == null) {
            return;
        }
        if (result.state == AdUnitState.READY) {
            return;
        }
        // The state change is logged before the adapter is destroyed and the listener dropped.
        result.state = AdUnitState.EXPIRED;
        this.responseLog.log(result);

        ((ShowableAdAdapter) result.adapter).destroy();
        this.listener = null;
    }

    @Override
    public boolean isReady() {
        AdUnitResult result = findResult(false);
        if (result == null) {
            return false;
        }
        // The adapter must implement ShowableAdAdapter; any other type makes this cast throw
        // ClassCastException.
        return ((ShowableAdAdapter) result.adapter).isReady();
    }

    @Override
    public void show(
            Activity activity, AdUnitEventListener listener, Map<String, View> clickableViews) {
        // Stats and the loaded event are recorded before the result lookup, so they happen even
        // when the show then fails.
        AdStatsManager.Companion.record(adUnits);
        this.context.eventBus.post(new AdLoadedEvent(adUnits));
        // Stored first, so the listener is in place on every path below, failures included.
        this.listener = listener;

        AdUnitResult result = findResult(true);
        if (result == null) {
            // Failures are reported through the scheduler's main-thread post rather than called
            // directly here.
            taskScheduler.postOnMain(() -> reportShowFailed());
        } else {
            // A null or empty clickableViews map fails the show for the found result, and the
            // adapter is never called.
            if (clickableViews == null || clickableViews.isEmpty()) {
                taskScheduler.postOnMain(() -> reportShowFailed(result));
            } else {
                ShowableAdAdapter adapter = (ShowableAdAdapter) result.adapter;
                NativeAdViews nativeAdViews = new NativeAdViews(clickableViews);
                // The adapter's show runs under runWithState, with DISPLAYED as the state passed
                // along.
                runWithState(
                        result,
                        () -> show(activity, adapter, nativeAdViews),
                        AdUnitState.DISPLAYED);
            }
        }
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }
}
