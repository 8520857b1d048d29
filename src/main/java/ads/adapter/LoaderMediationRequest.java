/*
 * Constructs a HeaderBiddingSelector, passing the result store, task executor, ads index and
 * callback through unchanged, with nothing overridden.
 */
package ads.adapter;

import ads.execution.TaskExecutor;
import ads.results.AdUnitResultStore;
import app.rtb.ControllerJ;
import selection.HeaderBiddingSelector;

public class LoaderMediationRequest extends HeaderBiddingSelector {

    public LoaderMediationRequest(MediationRequestFactory factory, AdUnitResultStore resultStore, TaskExecutor taskExecutor, int adsIndex, ControllerJ callback) {
        super(resultStore, taskExecutor, adsIndex, callback);
    }
}
