package controller;

import ads.results.AdUnitResultStore;

/**
 * A unit's display's hold on its result store (BaseAdController.resultProcessor): what the display
 * shows comes from [resultStore], and the store is told what was shown.
 */
public class AdUnitResultProcessorImpl {
    public final AdUnitResultStore resultStore;

    public AdUnitResultProcessorImpl(AdUnitResultStore resultStore) {
        this.resultStore = resultStore;
    }
}
