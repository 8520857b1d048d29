/*
 * Callback contract that signals when an AdUnits value becomes ready and when it closes.
 */
package app.adapter;

import com.ixtenix.inventory.api.core.AdUnits;

public interface AdUnitsLifecycleListener {
    void onAdReady(AdUnits adUnits);

    void onAdClosed(AdUnits adUnits);
}
