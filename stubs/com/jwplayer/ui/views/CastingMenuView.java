// Stand-in for the player SDK's casting menu view (com.jwplayer.ui.views.CastingMenuView; no file
// of the tree holds it): the list of cast devices. r is its presenter, whose visibility decides
// whether the menu shows (app/player/ui/ViewStateObserver case 1); w is the static field the
// observers read before the cast.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import app.player.ui.ControlsVisibilityPresenter;

public class CastingMenuView extends FrameLayout {
    public static int w;
    public ControlsVisibilityPresenter r;

    public CastingMenuView(Context context) {
        super(context);
    }
}
