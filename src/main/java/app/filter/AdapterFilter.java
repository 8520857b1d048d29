/*
 * Every adapter filter meets this contract: a type tag, a per-AdContext block check and a reason
 * string.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdContext;

public interface AdapterFilter {
    AdapterFilters getFilterType();

    String getReason();

    boolean isBlocked(AdContext adContext);
}
