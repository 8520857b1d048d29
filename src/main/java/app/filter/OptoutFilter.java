/*
 * Decides blocking from the legislation service. After the early exit below, the result is the
 * enabled flag of the ad unit's placement, so an enabled placement is blocked.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.inventory.SdkBridge;

import presentation.AppServices;

import app.ads.model.AgeCheckState;

import request.AdContext;

public final class OptoutFilter implements AdapterFilter {

    /**
     * No constructor sets this field; it must be assigned before isBlocked runs.
     */
    public AppServices repository;

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.OPTOUT_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        SdkBridge sdkBridge = repository.legislationService;
        // Not blocked when the context itself has not passed but the bridge reports a passed status
        if (!AgeCheckState.PASSED.equals(context.analytics) && sdkBridge.getPrivacy().equals(AgeCheckState.PASSED)) {
            return false;
        }
        return sdkBridge.findPlacement(context.adUnitId).enabled;
    }

    @Override
    public String getReason() {
        return "optout-not-enabled";
    }
}
