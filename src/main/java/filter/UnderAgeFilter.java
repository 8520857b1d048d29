/*
 * Blocks every request unless the persisted creative age check is FAILED, so only a failed check
 * lets a request through. The request argument is ignored.
 */
package filter;

import app.ads.model.AgeCheckState;
import app.ads.overlay.AppServices;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class UnderAgeFilter implements AdFilter {
	
	public final AppServices adContext;
	
	public UnderAgeFilter(AppServices adContext) {
		this.adContext = adContext;
	}
	
	@Override
	public boolean isBlocked(AdRequestBase request) {
		// A null check state is not FAILED and therefore blocks.
		return !AgeCheckState.FAILED.equals(adContext.persistenceService.getCreativeMeta());
		
	}

	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.UNDER_AGE_FILTER;
	}

	@Override
	public String getReason() {
		return "under-age-failed";
	}
	
	
}
