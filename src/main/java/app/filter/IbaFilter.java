/*
 * Blocks an ad unit when the placement snapshot from the legislation service is not enabled, and
 * takes the reason from that snapshot's text.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import presentation.AppServices;

import ads.loading.ConfigSnapshot;

import request.AdContext;

public final class IbaFilter implements AdapterFilter {

    public final AppServices repository;

    public String reason;

    public IbaFilter(AppServices repository) {
        this.repository = repository;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.IBA_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        final ConfigSnapshot snapshot = repository.legislationService.findPlacement(context.adUnitId);
        // Overwritten on every call, blocked or not, so getReason returns the text of the last
        // placement looked up.
        reason = snapshot.text;
        return !snapshot.enabled;
    }

    @Override
    public String getReason() {
        return reason;
    }
}
