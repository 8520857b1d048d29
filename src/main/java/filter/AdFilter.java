/*
 * Contract for ad request filters: a blocking test, the filter's type tag and a reason string.
 */
package filter;

import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public interface AdFilter {
	
	public boolean isBlocked(AdRequestBase request);
	public AdapterFilters getFilterType();
	public String getReason();
}
