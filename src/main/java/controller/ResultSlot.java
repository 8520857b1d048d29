package controller;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import ads.results.AdUnitResult;
import ads.results.AdUnitResultStore;
import ads.sorting.ResultQuery;

/**
 * A unit's display strategy over its result store (AdDisplayRegistry gives it): the result to show
 * is the store's first one in the order of the strategy's query.
 */
public abstract class ResultSlot {
    public final AdUnitResultStore resultStore;

    public ResultSlot(AdUnitResultStore resultStore) {
        this.resultStore = resultStore;
    }

    public abstract ResultQuery createStrategy();

    public abstract AdDisplayStrategies getName();

    public AdUnitResult getResult() {
        return resultStore.getFirstResult(createStrategy());
    }
}
