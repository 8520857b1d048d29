/*
 * Base for Audience Network ad adapters built on BaseAdAdapter. start() shuts down the dispatcher,
 * passes the format info to the state manager as its listener, and then hands off to the
 * subclass's show(). buildFilterContext() returns a request for a single ad, filled from this
 * adapter's placement id and the session id from the legislation service, with fixed defaults
 * elsewhere.
 */
package ads.base;

import android.app.Activity;

import java.util.List;

import ad.adapters.AdAdapterContract;
import ad.adapters.AdFormatInfo;
import ad.adapters.BaseAdAdapter;
import ad.adapters.IbaStatus;

import request.AdRequest2;

import ads.execution.TaskExecutor;
import app.ads.overlay.AppServices;
import ads.callbacks2.AdLoadCallbacks;
import filter.AdFilter;

public abstract class AbstractFacebookAd extends BaseAdAdapter implements AdAdapterContract {

    public AbstractFacebookAd(
            final String name,
            final String placementId,
            final boolean locked,
            final int waitSeconds,
            final List<AdFilter> filters,
            final AppServices appServices,
            final TaskExecutor taskExecutor,
            final AdLoadCallbacks adLoadCallbacks,
            final double bidPrice) {

        super(name, placementId, locked, waitSeconds, filters, appServices, taskExecutor, adLoadCallbacks, bidPrice);
    }

    @Override
    public void start(final Activity activity, final AdFormatInfo formatInfo) {
        // show() runs last, so the dispatcher has already been shut down and the listener set when
        // the subclass starts displaying.
        dispatcher.shutdown();
        stateManager.setListener(formatInfo);
        show(activity);
    }

    public abstract void show(final Activity activity);

    // Request data with default values for this ad
    @Override
    public AdRequest2 buildFilterContext() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        String placementId = this.placementId;
        String sessionId = listener.legislationService.getSessionId();
        AdRequest2 request = new AdRequest2(null);
        // Width and height are left at -1 instead of real dimensions; rewarded and preloaded are
        // always false here, even when a rewarded subclass inherits this method.
        request.width = -1;
        request.height = -1;
        request.placementId = placementId;
        request.ibaStatus = ibaStatus;
        request.position = 0;
        request.adCount = 1;
        request.rewarded = false;
        request.preloaded = false;
        request.sessionId = sessionId;
        return request;
    }
}
