package app.playerlisteners;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Timeline;

/**
 * Timeline updates; only the manifest is marked as possibly null.
 */
public interface TimelineListener {

    /**
     * @param timeline The timeline.
     * @param manifest The manifest. May be null.
     */
    void onTimelineChanged(Timeline timeline, @Nullable Object manifest);
}
