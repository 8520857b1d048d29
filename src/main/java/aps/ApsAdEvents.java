/*
 * Static hooks for four APS ad outcomes, each taking the listener and the ad; they keep no state
 * and return nothing.
 */
package aps;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.listeners.ApsAdListener;

public final class ApsAdEvents {
    // all notifications are no-ops
    public static void notifyLoaded(ApsAdListener apsAdListener, ApsAd apsAd) {
    }

    public static void notifyFailed(ApsAdListener apsAdListener, ApsAd apsAd) {
    }

    public static void notifyClicked(ApsAdListener apsAdListener, ApsAd apsAd) {
    }

    public static void notifyExpired(ApsAdListener apsAdListener, ApsAd apsAd) {
    }
}
