/*
 * Shows the stored interstitial for this adapter's ad units. show first marks the ad units and
 * posts an AdLoadFailedEvent for them on every call, then stores the listener and looks up the
 * stored result. With no result it queues dispatch code 24 on the main thread. With one, it queues
 * the result's adapter and the activity for main-thread display, then marks the result DISPLAYED
 * and stores it back.
 */
package app.display;

import android.app.Activity;

import com.applovin.impl.mt_2;
import com.ixtenix.inventory.api.core.AdUnits;

import analytics.EventPayloadBuilder;
import app.tasks2.DispatchRunnable;
import app.event.AdLoadFailedEvent;
import execution.TaskExecutor;
import app.adapter.AdUnitsEventListener;
import ads.markers.AdMarkerType;
import ads.markers.LoggerProvider;
import presentation.AdDisplayRegistry;
import presentation.AdUnitResultProcessorImpl;
import presentation.BaseDisplayAdapter;
import ads.results.AdUnitResult;
import ads.results.AdUnitState;
import app.ads.overlay.AppServices;

import org.slf4j.Logger;

public class InterstitialAdapter extends BaseDisplayAdapter implements Showable {

    public final AdUnits adUnits;

    public InterstitialAdapter(AdDisplayRegistry adDisplayRegistry, AdUnitResultProcessorImpl adUnitResultProcessor,
                               TaskExecutor executor, AppServices bridge, EventPayloadBuilder eventPayloadBuilder, AdUnits adUnits) {
        super(adDisplayRegistry, adUnitResultProcessor, executor, bridge, eventPayloadBuilder);
        this.adUnits = adUnits;
    }

    @Override
    public void show(Activity activity, AdUnitsEventListener adUnitsEventListener) {
        Logger l = LoggerProvider.getLogger();
        AdMarkerType.markerFor(adUnits);
        l.getClass();
        appServices.events.post(new AdLoadFailedEvent(adUnits));

        // The listener is stored before either task is queued.
        listener = adUnitsEventListener;

        AdUnitResult result = getResult(true);
        if(result == null) {
            executor.executeOnMainThread(new DispatchRunnable(this, 24));
            l = LoggerProvider.getLogger();
        }
        else {
            // The stored adapter must implement RenderableAdapter, or this cast throws
            // ClassCastException.
            RenderableAdapter adapter = (RenderableAdapter) result.adapter;
            mt_2 uiRunnable = new mt_2(this, adapter, activity, 9);
            AdUnitState adUnitState = AdUnitState.DISPLAYED;
            executor.executeOnMainThread(uiRunnable);
            // The result is marked DISPLAYED and stored right after the display task is posted,
            // possibly before that task has run.
            result.state = adUnitState;
            getResultProcessor().store(result);
        }
        l.getClass();
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }
}
