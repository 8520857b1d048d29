/*
 * Callback contract that reports load, failure, display, error, data and click events for an
 * AdUnits value, with placement and no-fill detail where given.
 */
package app.adapter;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

public interface AdUnitsEventListener {
    void onAdLoaded(AdUnits adUnits, String str);

    void onAdFailed(AdUnits adUnits, String placement, boolean isNoFill);

    void onAdShown(AdUnits adUnits);

    void onAdError(AdUnits adUnits, String str, String str2);

    void onAdData(AdUnits adUnits, String placement, Map<String, String> data);

    void onAdClicked(AdUnits adUnits, String s);
}
