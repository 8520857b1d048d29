/*
 * Blocks any ad unit that the legislation service does not allow.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import presentation.AppServices;

import request.AdContext;

public final class UserDataFilter implements AdapterFilter {

    /**
     * No constructor sets this field; it must be assigned before isBlocked is called.
     */
    public AppServices repository;

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.USERDATA_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        return !repository.legislationService.isAllowed(context.adUnitId);
    }

    @Override
    public String getReason() {
        return "user-data-not-valid";
    }
}
