// Stand-in for the player SDK's overlay view (com.jwplayer.ui.views.OverlayView; no file of the
// tree holds it): the layer over the video that its presenter u shows and hides. b(shown, visible)
// shows it only while both are true (app/player/ui/LiveDataDispatcher case 1 passes the
// presenter's visibility as it stands, which may be null); r is its title text, t the image view
// that app/player/ui/ViewLayoutUpdater case 5 loads its URL into through w, the SDK's image loader;
// s a part app/clicks/ViewVisibilityObserver2 case 5 shows and hides. A constraint layout, as the
// SDK's view is (app/clicks/PlayerViewVisibilityListener).
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import app.image.ImageHelper;
import app.player.ui.ControlsVisibilityPresenter;

public class OverlayView extends ConstraintLayout {
    public static int y;

    public ControlsVisibilityPresenter u;
    public final TextView r;
    public View t;
    public final View s;
    public ImageHelper w = new ImageHelper();

    public OverlayView(Context context) {
        super(context);
        r = new TextView(context);
        addView(r);
        s = new View(context);
        addView(s);
    }

    public void b(Boolean shown, Boolean visible) {
        setVisibility(Boolean.TRUE.equals(shown) && Boolean.TRUE.equals(visible) ? VISIBLE : GONE);
    }
}
