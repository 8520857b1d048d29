/*
 * Reports only whether an ad unit loaded, with no provider or reason.
 */
package peldero;

import com.ixtenix.inventory.api.core.AdUnits;

public interface AdLoadCallback {
    void onAdLoaded(AdUnits adUnit);

    void onAdLoadFailed(AdUnits adUnit);
}
