/*
 * Display lifecycle events for an ad unit. Five of the six carry the provider id as well.
 * BannerAdContainer calls onAdClosed on hide, with flag false.
 */
package peldero;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

public interface AdDisplayCallback {
    void onAdShown(AdUnits adUnit, String adProviderId);

    void onAdClosed(AdUnits adUnit, String adProviderId, boolean flag);

    void onAdShowFailed(AdUnits adUnit);

    void onAdError(AdUnits adUnit, String adProviderId, String message);

    void onAdImpression(AdUnits adUnit, String adProviderId, Map<String, String> data);

    void onAdClicked(AdUnits adUnit, String adProviderId);
}
