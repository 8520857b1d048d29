/*
 * Constructs a single-store HybridSelector by forwarding the result store, task executor, ads
 * index, RTB extension builder and callback. All behavior is inherited from HybridSelector.
 */
package ads.adapter;

import ads.execution.TaskExecutor;
import ads.results.AdUnitResultStore;
import app.rtb.ControllerJ;
import selection.HybridSelector;
import selection.RtbExtensionBuilder;

public class ConfiguredMediationRequest extends HybridSelector {
    public ConfiguredMediationRequest(MediationRequestFactory factory, AdUnitResultStore resultStore, TaskExecutor taskExecutor, int adsIndex, RtbExtensionBuilder rtbExtensionBuilder, ControllerJ callback) {
        super(resultStore, taskExecutor, adsIndex, rtbExtensionBuilder, callback);
    }
}
