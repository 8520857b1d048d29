/*
 * Interstitial contract adding one method that shows the ad in a given activity.
 */
package adapter.api;

import android.app.Activity;

public interface InterstitialAdapter extends AdAdapter2 {
    void show(Activity activity);
}
