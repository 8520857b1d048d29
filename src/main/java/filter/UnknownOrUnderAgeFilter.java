/*
 * Blocks requests only when the persisted creative age check is PASSED. Any other state, including
 * null, lets the request through.
 */
package filter;

import app.ads.model.AgeCheckState;
import app.ads.overlay.AppServices;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class UnknownOrUnderAgeFilter implements AdFilter {
	
	public final AppServices adContext;
	
	public UnknownOrUnderAgeFilter(AppServices adContext) {
		this.adContext = adContext;
	}
	
	@Override
	public boolean isBlocked(AdRequestBase request) {
		// Comparing from the constant avoids a null dereference when no check state is stored.
		return AgeCheckState.PASSED.equals(adContext.persistenceService.getCreativeMeta());
	
	}
	
	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER;
	}
	
	@Override
	public String getReason() {
		return "unknown-or-under-age-failed";
	}
	
	
	
}
