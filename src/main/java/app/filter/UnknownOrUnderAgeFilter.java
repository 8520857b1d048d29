/*
 * Blocks only contexts whose analytics state is PASSED. FAILED, any other state and null all pass.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.model.AgeCheckState;

import request.AdContext;

public final class UnknownOrUnderAgeFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        return AgeCheckState.PASSED.equals(context.analytics);
    }

    @Override
    public String getReason() {
        return "unknown-or-under-age-failed";
    }
}
