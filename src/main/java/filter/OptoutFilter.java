/*
 * Looks up the settings entry for the request's placement and blocks when that entry is enabled.
 * This is the opposite outcome to the IBA filter's test on the same lookup.
 */
package filter;

import app.ads.model.SettingsEntry;
import app.ads.overlay.AppServices;
import request.AdRequest2;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class OptoutFilter implements AdFilter {
	
	public AppServices adContext;
	
	public OptoutFilter(AppServices adContext) {
		this.adContext = adContext;
	}
	
	@Override
	public boolean isBlocked(AdRequestBase request) {
		SettingsEntry entry = adContext.persistenceService.getFormat(((AdRequest2) request).placementId);
		// A request that is not an AdRequest2 fails the cast with ClassCastException.
		return entry.enabled;
	}
	
	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.OPTOUT_FILTER;
	}
	
	@Override
	public String getReason() {
		return "optout-not-enabled";
	}
	
	

}
