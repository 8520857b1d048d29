/*
 * Blocks a request when the persistence service reports its placement as unsupported; the reason
 * string is fixed.
 */
package filter;

import app.ads.overlay.AppServices;
import request.AdRequest2;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class UserDataFilter implements AdFilter {
	
	public AppServices adContext;
	
	public UserDataFilter(AppServices adContext) {
		this.adContext = adContext;
	}
	
	@Override
	public boolean isBlocked(AdRequestBase request) {
		// A request that is not an AdRequest2 fails the cast with ClassCastException.
		return !adContext.persistenceService.isSupported(((AdRequest2) request).placementId);
	}
	
	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.USERDATA_FILTER;
	}
	
	@Override
	public String getReason() {
		return "user-data-not-valid";
	}
}
