package app.player.listeners;

import androidx.annotation.Nullable;
import androidx.media3.common.q0_2;

/**
 * The manifest is marked nullable; implementations must check it before use.
 */
public interface PositionListener {
    void onTimelineChanged(q0_2 timeline, @Nullable Object manifest, int reason);
}
