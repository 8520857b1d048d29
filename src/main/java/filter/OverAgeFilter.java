/*
 * Blocks every request unless the persisted creative age check is PASSED; the request argument is
 * ignored.
 */
package filter;

import app.ads.model.AgeCheckState;
import app.ads.overlay.AppServices;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class OverAgeFilter implements AdFilter {

	public final AppServices adContext;
	
	public OverAgeFilter(AppServices adContext) {
		this.adContext = adContext;
	}
	
	@Override
	public boolean isBlocked(AdRequestBase request) {
		// Calling equals on the constant keeps a null state from throwing. A null state counts as
		// not passed, so it blocks.
		return !AgeCheckState.PASSED.equals(adContext.persistenceService.getCreativeMeta());
		
	}
	
	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.OVER_AGE_FILTER;
	}

	@Override
	public String getReason() {
		return "over-age-failed";
	}
	
	
}
