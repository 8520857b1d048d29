/*
 * Constructs a HeaderBiddingSelector for banners, forwarding the result store, task executor, ads
 * index and callback, and adds no behavior of its own.
 */
package ads.adapter;

import ads.execution.TaskExecutor;
import ads.results.AdUnitResultStore;
import app.rtb.ControllerJ;
import selection.HeaderBiddingSelector;

public class BannerLoaderMediationRequest extends HeaderBiddingSelector {

    public BannerLoaderMediationRequest(MediationRequestFactory factory, AdUnitResultStore resultStore, TaskExecutor taskExecutor, int adsIndex, ControllerJ callback) {
        super(resultStore, taskExecutor, adsIndex, callback);
    }
}
