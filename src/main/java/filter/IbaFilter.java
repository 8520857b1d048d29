/*
 * Blocks a request when the stored settings entry for its placement is disabled, and uses that
 * entry's label as the reason.
 */
package filter;

import app.ads.model.SettingsEntry;
import app.ads.overlay.AppServices;
import request.AdRequest2;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class IbaFilter implements AdFilter {

	public final AppServices adContext;
	public String reason;

	public IbaFilter(AppServices context) {
		this.adContext = context;
	}

	@Override
	public boolean isBlocked(AdRequestBase request) {
		SettingsEntry entry = adContext.persistenceService.getFormat(((AdRequest2) request).placementId);
		// The reason is overwritten on every call, whether or not the request is blocked, so read
		// it right after isBlocked.
		this.reason = entry.label;
		return !entry.enabled; 
	}
	
	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.IBA_FILTER;
	}
	
	@Override
	public String getReason() {
		return this.reason;
	}
	
	
}
