/*
 * Builds a two-store HybridSelector, forwarding both result stores, the executor, the ads index,
 * the RTB extension builder and the callback.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import ads.execution.TaskExecutor;
import ads.results.AdUnitResultStore;
import app.rtb.ControllerJ;
import mediation.MediationType;
import selection.HybridSelector;
import selection.RtbExtensionBuilder;

public class HybridMediationRequest extends HybridSelector {

    public HybridMediationRequest(MediationRequestFactory factory, AdUnitResultStore resultStore, AdUnitResultStore secondResultStore, TaskExecutor taskExecutor, int adsIndex, RtbExtensionBuilder rtbExtensionBuilder, ControllerJ callback) {
        super(resultStore, secondResultStore, taskExecutor, adsIndex, rtbExtensionBuilder, callback);
    }

    /**
     * getConfig is overridden to always report HYBRID_MEDIATION_01 as this selector's mediation
     * type.
     */
    @Override
    @NonNull
    public MediationType getConfig() {
        return MediationType.HYBRID_MEDIATION_01;
    }
}
