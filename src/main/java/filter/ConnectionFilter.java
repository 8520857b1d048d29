/*
 * Blocks every ad request while the legislation service on the shared app services reports no
 * network. The request itself is never inspected, and the reason string is fixed.
 */
package filter;

import app.ads.overlay.AppServices;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class ConnectionFilter implements AdFilter {
	
	public AppServices adContext;
	
	public ConnectionFilter(AppServices adContext) {
		this.adContext = adContext;
	}
	
	@Override
	public boolean isBlocked(AdRequestBase request) {
		return !adContext.legislationService.isNetworkAvailable();
	}
	
	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.CONNECTION_FILTER;
	}
	
	@Override
	public String getReason() {
		return "no-connection";
	}
}
