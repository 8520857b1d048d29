/*
 * Banner adapter contract: reports a size mode and a maximum size mode for an activity, and
 * returns the view to display.
 */
package adapter.api;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import ads.model.AdLayout;

public interface BannerAdapter extends AdAdapter2 {
    AdLayout getSizeMode(@NonNull Activity activity);

    AdLayout getMaxSizeMode(@NonNull Activity activity);

    View show();
}
