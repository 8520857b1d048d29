/*
 * Blocks requests whose IBA status disagrees with the IBA setting recorded at SDK initialization.
 * The check runs only once the SDK is initialized.
 */
package filter;

import request.AdRequest2;
import app.ads.request.AdRequestBase;
import ad.adapters.IbaStatus;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public class SdkStateFilter implements AdFilter {

	/**
	 * Written only when a request is blocked, so after a pass it still holds the previous block's
	 * text or null.
	 */
	public String reason = null;
	
	@Override
	public boolean isBlocked(AdRequestBase request) {
		AdRequest2 adRequest = (AdRequest2) request;
		// An uninitialized SDK always lets the request pass.
		if(!adRequest.sdkInitialized) {
			return false;
		}

		IbaStatus ibaStatus = adRequest.ibaStatus;
		// IBA_NOT_SET never blocks. TRUE without the init flag blocks, and so does FALSE with the
		// init flag.
		if(ibaStatus != IbaStatus.IBA_NOT_SET) {
			if(ibaStatus == IbaStatus.IBA_SET_TO_TRUE && !adRequest.ibaSetAtInit) {
				this.reason = "iba-adapter-init-mismatch";
				return true;
			} else if(ibaStatus == IbaStatus.IBA_SET_TO_FALSE && adRequest.ibaSetAtInit) {
				this.reason = "iba-adapter-init-mismatch";
				return true;
			}
		}
		return false;
	}
	
	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.SDK_STATE_FILTER;
	}

	@Override
	public String getReason() {
		return this.reason;
	}

	
}
