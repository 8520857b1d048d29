/*
 * Base for rewarded ad adapters, using the volatile rewardGranted flag to record whether the
 * current showing earned a reward. showAd clears the flag, dispatches the listener and then hands
 * control to the subclass's onShowAd. grantReward is reached from onRewardedVideoCompleted or
 * onReady. It sets the flag, marks the filter state completed and posts an onAdDestroyed callback
 * through postOnMain. dispatchDisplayed later passes the flag on to dispatchShown. buildAdInfo
 * describes one standalone ad for the adapter's ad unit.
 */
package app.ads3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.rewarded.RewardedAdAdapter;

import java.util.List;

import ads.adapter.AdAdapterListener;
import ad.adapters.IbaStatus;
import ads.adapter.BaseAdAdapter;
import request.AdContext;
import ads.navidad.AdListener2;
import app.fill.TaskScheduler;
import app.filter.AdapterFilter;
import presentation.AppServices;

public abstract class AbstractRewardedAd extends BaseAdAdapter implements RewardedAdAdapter {
    public volatile boolean rewardGranted;

    public AbstractRewardedAd(String name, String type, boolean enabled, int priority, List filters, AppServices appServices, TaskScheduler taskScheduler, AdListener2 adListener2, Double weight) {
        super(name, type, enabled, priority, filters, appServices, taskScheduler, adListener2, weight);
    }

    public AbstractRewardedAd(String name, String type, boolean enabled, int priority, List<AdapterFilter> filters, AppServices appServices, TaskScheduler taskScheduler, AdListener2 adListener2, double weight) {
        super(name, type, enabled, priority, filters, appServices, taskScheduler, adListener2, weight);
    }

    @Override
    public final void showAd(Activity activity, AdAdapterListener adAdapterListener) {
        getTaskExecutorService().shutdown();
        // Cleared before onShowAd runs, so a grant from an earlier showing cannot carry over,
        // while a grant made during this showing is kept.
        this.rewardGranted = false;
        dispatchEvent(adAdapterListener);
        onShowAd(activity);
    }

    @Override
    public final void dispatchDisplayed(boolean displayed) {
        // Reports false unless grantReward has run since the last showAd.
        dispatchShown(this.rewardGranted, displayed);
    }

    public void onRewardedVideoCompleted() {
        grantReward();
    }

    public final void grantReward() {
        getFilterState().completed = true;
        // Volatile, so a thread that later calls dispatchDisplayed sees the grant.
        this.rewardGranted = true;
        getTaskExecutorService().postOnMain(() -> getCallbackDispatcher().onAdDestroyed(this));
    }

    public void onReady() {
        grantReward();
    }

    public abstract void onShowAd(Activity activity);

    @Override
    @NonNull
    public AdContext buildAdInfo() {
        IbaStatus adNetwork=IbaStatus.IBA_NOT_SET;
        AdUnits adUnits=this.adUnits;
        // Falls back to the response's ad unit when this adapter has none. If both are null,
        // adUnits.getId() throws NullPointerException.
        if(adUnits==null){
            adUnits=response.getAdUnit();
        }
        String adUnitId = adUnits.getId();
        AdContext adContext = new AdContext();
        // Fixed values for a single ad outside any list: position and index are -1, offset is 0
        // and the count is 1. The ad is neither cached nor preloaded.
        adContext.position = -1;
        adContext.index = -1;
        adContext.networkName = getNetworkName();
        adContext.adNetwork = adNetwork;
        adContext.offset = 0;
        adContext.adCount = 1;
        adContext.cached = false;
        adContext.preloaded = false;
        adContext.adUnitId = adUnitId;
        adContext.analytics = analytics;
        return adContext;
    }
}
