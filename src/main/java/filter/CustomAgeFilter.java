/*
 * Blocks a placement's request unless its stored age falls inside a configured custom age window.
 * The reason for the latest result is kept in a field, so getReason is meaningful only after
 * isBlocked has run.
 */
package filter;

import app.ads.model.AgeInfo;
import app.ads.overlay.AppServices;
import request.AdRequest2;
import app.ads.request.AdRequestBase;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import java.util.Map;
import java.util.Objects;

public class CustomAgeFilter implements AdFilter {

	public final AppServices adContext;
	/**
	 * The outer key selects a parameter set; only the CUSTOM_AGE_FILTER entry, with MIN_AGE and
	 * MAX_AGE strings, is read.
	 */
	public Map<String, Map<String, String>> ageParams;
	public String reason;


	public CustomAgeFilter(AppServices context, Map<String, Map<String, String>> ageParams) {
		this.adContext = context;
		this.ageParams = ageParams;
	}

	@Override
	public boolean isBlocked(AdRequestBase request) {
		AgeInfo ageInfo = adContext.persistenceService.getFormatMeta(((AdRequest2) request).placementId);
		Map<String, String> customAge = ageParams.get("CUSTOM_AGE_FILTER");
		// Unset bounds default to the full int range, so a window with only MIN_AGE has no upper
		// limit.
		Integer minAge = Integer.MIN_VALUE;
		Integer maxAge = Integer.MAX_VALUE;
		if(ageInfo != null && ageInfo.age != null) {
			String age = ageInfo.age;
			// A non-numeric age or bound string makes parseInt throw NumberFormatException out of
			// isBlocked.
			Integer ageValue = Integer.parseInt(age);
			if(customAge != null && !customAge.isEmpty()) {
				if(customAge.containsKey("MIN_AGE")) {
					minAge = Integer.parseInt(Objects.requireNonNull(customAge.get("MIN_AGE")));
				}

				if(customAge.containsKey("MAX_AGE")) {
					maxAge = Integer.parseInt(Objects.requireNonNull(customAge.get("MAX_AGE")));
				}

				if(ageValue < minAge) {
					this.reason = "below-min-age-limit";
					return true;
				}

				// The upper bound is exclusive: with MIN_AGE 13 and MAX_AGE 18, age 17 passes and
				// age 18 is blocked.
				if(ageValue >= maxAge) {
					this.reason = "over-max-age-limit";
					return true;
				}

				return false;
			} else {
				this.reason = "no-age-limit-set";
				return true;
			}
		} else {
			this.reason = "age-not-known";
			return true;
		}
	}

	@Override
	public AdapterFilters getFilterType() {
		return AdapterFilters.CUSTOM_AGE_FILTER;
	}

	@Override
	public String getReason() {
		return this.reason;
	}

}
