/*
 * Callback for timeline changes, carrying a change reason and a manifest that may be null.
 */
package app.player.listeners;

import androidx.annotation.Nullable;
import androidx.media3.common.Timeline;

public interface PositionListener {
    void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason);
}
