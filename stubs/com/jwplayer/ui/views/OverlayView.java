// Stand-in for the player SDK's overlay view (com.jwplayer.ui.views.OverlayView; no file of the
// tree holds it): the layer over the video that its presenter u shows and hides. b(shown, visible)
// shows it only while both are true (app/player/ui/LiveDataDispatcher case 1 passes the
// presenter's visibility as it stands, which may be null).
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import app.player.ui.ControlsVisibilityPresenter;

public class OverlayView extends FrameLayout {
    public ControlsVisibilityPresenter u;

    public OverlayView(Context context) {
        super(context);
    }

    public void b(Boolean shown, Boolean visible) {
        setVisibility(Boolean.TRUE.equals(shown) && Boolean.TRUE.equals(visible) ? VISIBLE : GONE);
    }
}
