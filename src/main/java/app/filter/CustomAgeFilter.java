/*
 * Blocks an ad unit by checking the user's age against MIN_AGE and MAX_AGE strings in the
 * "CUSTOM_AGE_FILTER" entry of the limits map. The age is the title of the StatusInfo that the
 * legislation service returns for the ad unit. Each blocking path records its reason in a field,
 * and getReason returns that field.
 */
package app.filter;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import presentation.AppServices;

import ads.loading.StatusInfo;

import request.AdContext;

import java.util.Map;
import java.util.Objects;

public final class CustomAgeFilter implements AdapterFilter {
    public final AppServices repository;

    public final Map<String, Map<String, String>> ageLimits;

    /**
     * Null before any block, and left unchanged when isBlocked returns false, so it can hold an
     * earlier call's reason.
     */
    public String reason;

    public CustomAgeFilter(Map<String, Map<String, String>> ageLimits, AppServices repository) {
        this.repository = repository;
        this.ageLimits = ageLimits;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.CUSTOM_AGE_FILTER;
    }

    @Override
    public boolean isBlocked(AdContext context) {
        final StatusInfo statusInfo = repository.legislationService.findFormat(context.adUnitId);
        final Map<String, String> customAgeFilter = ageLimits.get("CUSTOM_AGE_FILTER");
        // A missing bound stays open: without MIN_AGE no age is too low, and without MAX_AGE no
        // age is too high.
        Integer minAge = Integer.MIN_VALUE;
        Integer maxAge = Integer.MAX_VALUE;
        if (statusInfo.title != null) {
            // The title is parsed before the limits map is examined, so a non-numeric title throws
            // NumberFormatException out of isBlocked.
            int age = Integer.parseInt(statusInfo.title);
            if (customAgeFilter == null || customAgeFilter.isEmpty()) {
                reason = "no-age-limit-set";
                return true;
            } else {
                if (customAgeFilter.containsKey("MIN_AGE")) {
                    String minAgeValue = customAgeFilter.get("MIN_AGE");
                    Objects.requireNonNull(minAgeValue);
                    minAge = Integer.parseInt(minAgeValue);
                }
                if (customAgeFilter.containsKey("MAX_AGE")) {
                    String maxAgeValue = customAgeFilter.get("MAX_AGE");
                    Objects.requireNonNull(maxAgeValue);
                    maxAge = Integer.parseInt(maxAgeValue);
                }
                // The range is half-open: with MIN_AGE 13 and MAX_AGE 18, ages 13 to 17 pass, 12
                // is below the minimum, and 18 is over the maximum.
                if (age < minAge) {
                    reason = "below-min-age-limit";
                    return true;
                } else if (age >= maxAge) {
                    reason = "over-max-age-limit";
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            reason = "age-not-known";
            return true;
        }
    }

    @Override
    public String getReason() {
        return reason;
    }
}
