/*
 * Base for adapters whose ads are shown on demand. It fixes the steps around a show, reads
 * readiness from the callback dispatcher, and builds a default AdContext for the ad unit.
 * Subclasses supply showAd, which runs after the shared steps.
 */
package app.ads2;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.List;

import ads.adapter.AdAdapterListener;
import ad.adapters.IbaStatus;
import ads.adapter.BaseAdAdapter;

import ads.navidad.AdListener2;

import adapter.api.NativeAdViews;

import presentation.AppServices;

import request.AdContext;

import app.fill.TaskScheduler;

public abstract class BaseShowableAdapter extends BaseAdAdapter implements
        ShowableAdAdapter {

    public BaseShowableAdapter(String providerId, String networkName, boolean rtbEnabled,
                               int waitSeconds,
                               List disabledLocations,
                               AppServices appServices,
                               TaskScheduler taskExecutor,
                               AdListener2 adEventTracker,
                               double bidFloor) {
        super(providerId, networkName, rtbEnabled, waitSeconds, disabledLocations,
                appServices, taskExecutor, adEventTracker, bidFloor);
        // Every showable adapter starts with its filter state disabled, whatever the superclass
        // set.
        getFilterState().enabled = false;
    }

    @Override
    public final void show(Activity activity, AdAdapterListener listener,
                     NativeAdViews nativeViews) {
        // Order matters: the task executor is shut down first so it takes no new tasks once
        // showing starts. The listener then gets its event before showAd hands over to the
        // subclass.
        getTaskExecutorService().shutdown();
        dispatchEvent(listener);
        showAd(activity, listener, nativeViews);
    }

    @Override
    public final boolean isReady() {
        return getCallbackDispatcher().isAdLoaded();
    }

    @Override
    public AdContext buildAdInfo() {
        IbaStatus network = IbaStatus.IBA_NOT_SET;
        // The adapter's own adUnits wins, and the response's ad unit is used only when that field
        // is null.
        AdUnits unit = this.adUnits != null ? adUnits : response.getAdUnit();
        String adUnits = unit.getId();

        AdContext info = new AdContext();
        // Size, format and version are set to fixed values here, not read from the ad; a subclass
        // can override buildAdInfo to change them.
        info.width = -1;
        info.height = -1;
        info.networkName = getNetworkName();
        info.adNetwork = network;
        info.format = 0;
        info.version = 1;
        info.cached = false;
        info.test = false;
        info.adUnitId = adUnits;
        info.analytics = analytics;
        return info;
    }

    public abstract void showAd(Activity activity, AdAdapterListener listener, NativeAdViews nativeViews);

}
