/*
 * Blocks a context once its load count reaches its load cap.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdContext;

public final class LoadCapFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.HAS_CAP;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        // A cap of zero or less means no cap, and zero loads never block. For example, count 3
        // with cap 3 blocks, but count 2 with cap 3, or count 5 with cap 0, does not.
        return context.loadCount > 0
               && context.loadCap > 0
               && context.loadCount >= context.loadCap;
    }

    @Override
    public String getReason() {
        return "load-cap-reached";
    }
}
