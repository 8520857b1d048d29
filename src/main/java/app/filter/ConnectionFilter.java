/*
 * Blocks every ad context while the ConnectivityObserver reports no network, without looking at
 * the context itself.
 */
package app.filter;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import request.AdContext;

public final class ConnectionFilter implements AdapterFilter {

    public final ConnectivityObserver mConnectivity;

    public ConnectionFilter(ConnectivityObserver connectivity) {
        mConnectivity = connectivity;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.CONNECTION_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        // The observer is queried on each call, so the result follows current connectivity.
        return !mConnectivity.isNetworkAvailable();
    }

    @Override
    public String getReason() {
        return "no-connection";
    }
}
