/*
 * Constructs a single-store HybridSelector for rewarded ads, handing the result store, task
 * executor, ads index, RTB extension builder and callback to it. It defines no methods of its own.
 */
package ads.adapter;

import ads.execution.TaskExecutor;
import ads.results.AdUnitResultStore;
import app.rtb.ControllerJ;
import selection.HybridSelector;
import selection.RtbExtensionBuilder;

public class ConfiguredRewardMediationRequest extends HybridSelector {
    public ConfiguredRewardMediationRequest(MediationRequestFactory factory, AdUnitResultStore resultStore, TaskExecutor taskExecutor, int adsIndex, RtbExtensionBuilder rtbExtensionBuilder, ControllerJ callback) {
        super(resultStore, taskExecutor, adsIndex, rtbExtensionBuilder, callback);
    }
}
