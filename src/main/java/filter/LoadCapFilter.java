/*
 * Blocks a request once its load count has reached its load cap; a cap of zero or less means there
 * is no cap.
 */
package filter;

import request.AdRequest2;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class LoadCapFilter implements AdFilter {


	@Override
	public boolean isBlocked(AdRequestBase request) {
		AdRequest2 adRequest = (AdRequest2) request;
		int loadCount = adRequest.loadCount;
		// For example, count 3 with cap 3 blocks, count 2 with cap 3 passes, and count 0 never
		// blocks.
		if(loadCount > 0) {
			int loadCap = adRequest.loadCap;
			return loadCap > 0 && loadCount>=loadCap;
		} else {
			return false;
		}
	}

	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.HAS_CAP;
	}

	@Override
	public String getReason() {
		return "load-cap-reached";
	}
	

}
