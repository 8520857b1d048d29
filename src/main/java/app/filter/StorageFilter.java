/*
 * Blocks once the stored count reaches the limit. With limit 1, one stored item blocks; with limit
 * 0, even an empty store blocks.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdContext;

public final class StorageFilter implements AdapterFilter {
    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.STORAGE_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        return context.storedCount >= context.storageLimit;
    }

    @Override
    public String getReason() {
        return "already-in-storage";
    }
}
