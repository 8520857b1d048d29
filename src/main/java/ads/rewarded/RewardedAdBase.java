/*
 * Shared base for rewarded ad adapters: subclasses supply presentAd, while this class handles the
 * show sequence, the filter context used before loading, load scheduling and reward bookkeeping.
 * rewardEarned links these parts: show clears it, markRewarded sets it, and scheduleLoad hands its
 * current value to the load task. show stores the listener in stateManager before calling
 * presentAd, so it is in place before the subclass displays the ad.
 */
package ads.rewarded;

import android.app.Activity;

import com.ixtenix.inventory.navidad.ads.rewarded.RewardedAdAdapter;

import java.util.List;

import app.ads.overlay.AppServices;

import ad.adapters.AdFormatInfo;
import ad.adapters.AdapterLoadTask;
import ad.adapters.BaseAdAdapter;
import ad.adapters.IbaStatus;

import request.AdRequest2;

import ads.execution.TaskExecutor;

import ads.callbacks2.AdLoadCallbacks;

import filter.AdFilter;

/**
 *
 * Base Rewarded Ad class to represent basic interaction in available rewarded ad impl.
 *
 */
public abstract class RewardedAdBase extends BaseAdAdapter implements RewardedAdAdapter {

    /**
     * Volatile, so a write in show or markRewarded is visible to whichever thread next reads it,
     * such as the one calling scheduleLoad.
     */
    public volatile boolean rewardEarned;

    public RewardedAdBase(String adNetworkName,
                             String adPlacementId,
                             boolean checkFrequencyCapping,
                             int iabPriceFloor,
                             List<AdFilter> adFiltersList,
                             AppServices appServices,
                             TaskExecutor dispatcher,
                             AdLoadCallbacks adLoadCallbacks,
                             double priceFloor) {
        super(adNetworkName, adPlacementId, checkFrequencyCapping, iabPriceFloor, adFiltersList, appServices, dispatcher, adLoadCallbacks, priceFloor);
    }
    
    @Override
    public void show(Activity activity, AdFormatInfo listener) {
        dispatcher.shutdown();
        // Cleared before presenting so a reward from an earlier showing does not carry into this
        // one.
        rewardEarned = false;
        stateManager.setListener(listener);
        presentAd(activity);
    }

    @Override
    public AdRequest2 buildFilterContext() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        String placementId = this.placementId;
        String adUnitId = adInfo.adUnits.getId();
        AdRequest2 filterContext = new AdRequest2(null);
        filterContext.width = -1;
        filterContext.height = -1;
        filterContext.placementId = placementId;
        filterContext.ibaStatus = ibaStatus;
        filterContext.position = 0;
        filterContext.adCount = 1;
        filterContext.rewarded = false;
        filterContext.preloaded = false;
        filterContext.adUnitId = adUnitId;
        return filterContext;
    }

    @Override
    public void scheduleLoad(boolean useMediationLoad) {
        dispatcher.executeOnMainThread(new AdapterLoadTask(this, rewardEarned, useMediationLoad));
    }

    public void markRewarded() {
        fifthFilterEnabled = true;
        rewardEarned = true;
        dispatcher.executeOnMainThread(new com.amazon.device.ads.MainThreadTask(this, 13));
    }

    public abstract void presentAd(Activity activity);
}
