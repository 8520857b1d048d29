/*
 * Full-screen ad contract whose one added method shows the ad in an activity.
 */
package adapter.api;

import android.app.Activity;

public interface FullscreenAdapter extends AdAdapter2 {
    void show(Activity activity);
}
