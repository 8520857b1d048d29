// Stand-in for the player SDK's seek bar with cue markers (com.jwplayer.ui.views.CueMarkerSeekbar;
// no file of the tree holds it): a SeekBar that keeps the chapter cue markers, the time elapsed and
// the time remaining its observers hand it (app/clicks/ControlbarChapterListener,
// ControlbarValueObserver, ControlbarLabelListener),
// and draws itself again when they change.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class CueMarkerSeekbar extends SeekBar {
    public List chapterCueMarkers = new ArrayList();
    public int durationTimeRemaining;
    public int timeElapsed;

    public CueMarkerSeekbar(Context context) {
        super(context);
    }

    public void setChapterCueMarkers(List markers) {
        chapterCueMarkers = markers;
        invalidate();
    }

    public void setTimeElapsed(int seconds) {
        timeElapsed = seconds;
        invalidate();
    }

    public void setDurationTimeRemaining(int seconds) {
        durationTimeRemaining = seconds;
        invalidate();
    }
}
