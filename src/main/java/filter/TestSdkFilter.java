package filter;

import android.content.Context;

import app.ads.navidad.AdsHost;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import request.AdRequest2;

/**
 * Blocks an adapter the test-SDK debug setting turns off: the "navidad_debug" preference
 * "o7debug_sdk_filter_mode_<ad unit>_<provider>" (lower case) set to true. Unset, or before the
 * mediation host exists, nothing is blocked (as app/filter/TestSdkAdapterFilter of the other version).
 */
public class TestSdkFilter implements AdFilter {

	@Override
	public boolean isBlocked(AdRequestBase request) {
		AdsHost host = AdsHost.AdsHostHolder.INSTANCE.getInstance();
		if (host == null) {
			return false;
		}
		AdRequest2 adRequest = (AdRequest2) request;
		String unit = adRequest.adUnitId == null ? "" : adRequest.adUnitId.toLowerCase();
		String provider = adRequest.adProviderId == null ? "" : adRequest.adProviderId.toLowerCase();
		return host.getApplicationContext().getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)
				.getBoolean("o7debug_sdk_filter_mode_" + unit + "_" + provider, false);
	}

	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.TEST_SDK_FILTER;
	}

	@Override
	public String getReason() {
		return "test-sdk-verified";
	}
}
