/*
 * Lets through only contexts whose analytics state is FAILED and blocks every other state, null
 * included. This is the opposite of OverAgeFilter, which lets through only PASSED.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.model.AgeCheckState;

import request.AdContext;

public final class UnderAgeFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.UNDER_AGE_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        return !AgeCheckState.FAILED.equals(context.analytics);
    }

    @Override
    public String getReason() {
        return "under-age-failed";
    }
}
