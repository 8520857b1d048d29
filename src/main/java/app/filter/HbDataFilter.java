/*
 * Never blocks: isBlocked returns false for every context, so the reason string is never produced
 * by an actual check.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdContext;

public final class HbDataFilter implements AdapterFilter {
    public HbDataFilter() {}

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.HB_DATA_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        return false;
    }

    @Override
    public String getReason() {
        return "hb-data-not-loaded";
    }

    public HbDataFilter(int i) {}
}
