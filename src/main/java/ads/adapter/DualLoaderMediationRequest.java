/*
 * Uses the two-store HybridSelector constructor, passing both result stores in order, then the
 * task executor, ads index, RTB extension builder and callback. It overrides nothing, so all
 * behavior is inherited.
 */
package ads.adapter;

import ads.execution.TaskExecutor;
import ads.results.AdUnitResultStore;
import app.rtb.ControllerJ;
import selection.HybridSelector;
import selection.RtbExtensionBuilder;

public class DualLoaderMediationRequest extends HybridSelector {
    public DualLoaderMediationRequest(MediationRequestFactory factory, AdUnitResultStore resultStore, AdUnitResultStore secondResultStore, TaskExecutor taskExecutor, int adsIndex, RtbExtensionBuilder rtbExtensionBuilder, ControllerJ callback) {
        super(resultStore, secondResultStore, taskExecutor, adsIndex, rtbExtensionBuilder, callback);
    }
}
