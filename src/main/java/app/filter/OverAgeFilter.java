package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import ads.loading.ConsentStatus;

import request.AdContext;

public final class OverAgeFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.OVER_AGE_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        // Blocks for any consent other than PASSED, including a null consent.
        return !ConsentStatus.PASSED.equals(context.consent);
    }

    @Override
    public String getReason() {
        return "over-age-failed";
    }
}
