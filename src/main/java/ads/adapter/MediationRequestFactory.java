/*
 * Holds seventeen result stores and a controller, and creates ad loaders from a selector config.
 * createRequest builds an anonymous HbAdSelector over the caller's result store and executor. It
 * takes the timeout from the selector config and the controller from this factory, and it fixes
 * the loader's reported mediation type.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import ads.execution.TaskExecutor;
import ads.results.AdUnitResultStore;
import app.rtb.ControllerJ;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;
import mediation.MediationType;
import selection.AdLoader2;
import selection.HbAdSelector;

public class MediationRequestFactory {
    public AdUnitResultStore firstStore;
    public AdUnitResultStore secondStore;
    public AdUnitResultStore fourthStore;
    public AdUnitResultStore thirdStore;
    public AdUnitResultStore fifthStore;
    public AdUnitResultStore sixthStore;
    public AdUnitResultStore seventhStore;
    public AdUnitResultStore ninthStore;
    public AdUnitResultStore eighthStore;
    public AdUnitResultStore tenthStore;
    public AdUnitResultStore eleventhStore;
    public AdUnitResultStore twelfthStore;
    public AdUnitResultStore thirteenthStore;
    public AdUnitResultStore fourteenthStore;
    public AdUnitResultStore fifteenthStore;
    public AdUnitResultStore sixteenthStore;
    public AdUnitResultStore seventeenthStore;
    public ControllerJ controller;

    /**
     * Each argument goes to the field of the same name. The assignment order differs from the
     * parameter order, but every field gets its own argument.
     */
    public MediationRequestFactory(AdUnitResultStore firstStore, AdUnitResultStore secondStore, AdUnitResultStore thirdStore, AdUnitResultStore fourthStore, AdUnitResultStore fifthStore, AdUnitResultStore sixthStore, AdUnitResultStore seventhStore, AdUnitResultStore eighthStore, AdUnitResultStore ninthStore, AdUnitResultStore tenthStore, AdUnitResultStore eleventhStore, AdUnitResultStore twelfthStore, AdUnitResultStore thirteenthStore, AdUnitResultStore fourteenthStore, AdUnitResultStore fifteenthStore, AdUnitResultStore sixteenthStore, AdUnitResultStore seventeenthStore, ControllerJ controller) {
        this.firstStore = firstStore;
        this.secondStore = secondStore;
        this.fourthStore = fourthStore;
        this.thirdStore = thirdStore;
        this.fifthStore = fifthStore;
        this.sixthStore = sixthStore;
        this.seventhStore = seventhStore;
        this.ninthStore = ninthStore;
        this.eighthStore = eighthStore;
        this.tenthStore = tenthStore;
        this.eleventhStore = eleventhStore;
        this.twelfthStore = twelfthStore;
        this.thirteenthStore = thirteenthStore;
        this.fourteenthStore = fourteenthStore;
        this.fifteenthStore = fifteenthStore;
        this.sixteenthStore = sixteenthStore;
        this.seventeenthStore = seventeenthStore;
        this.controller = controller;
    }

    /**
     * selectorConfig must be non-null, because its timeout is read first. The loader uses the
     * resultStore passed in here, so each caller picks the store for its own request.
     */
    public final AdLoader2 createRequest(TaskExecutor taskExecutor, NavidAdConfig.SelectorConfig selectorConfig, AdUnitResultStore resultStore) {
        int timeout = selectorConfig.timeout;

        // The controller comes from this factory, so after the no-argument constructor it is null.
        return new HbAdSelector(resultStore, taskExecutor, timeout, controller) {
            @Override
            @NonNull
            public MediationType getConfig() {
                return MediationType.OPTIMIZED_HYBRID_MEDIATION_01;
            }
        };
    }

    /**
     * Leaves all eighteen fields null.
     */
    public MediationRequestFactory() {
    }
}
