/*
 * Blocks a request once its stored count has reached the storage limit. For example, a limit of 2
 * blocks at 2 or more stored, and a limit of 0 always blocks.
 */
package filter;

import request.AdRequest2;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class StorageFilter implements AdFilter {

	@Override
	public boolean isBlocked(AdRequestBase request) {
		return ((AdRequest2) request).storedCount >= ((AdRequest2) request).storageLimit;
	}
	
	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.STORAGE_FILTER;
	}

	@Override
	public String getReason() {
		return "already-in-storage";
	}
	
	
}
