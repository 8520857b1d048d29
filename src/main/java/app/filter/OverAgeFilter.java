/*
 * Blocks every context whose analytics state is not PASSED, including null, because the constant
 * is the receiver of equals.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.model.AgeCheckState;

import request.AdContext;

public final class OverAgeFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.OVER_AGE_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        return !AgeCheckState.PASSED.equals(context.analytics);
    }

    @Override
    public String getReason() {
        return "over-age-failed";
    }
}
