// Stand-in for the player SDK's quality submenu of the settings menu
// (com.jwplayer.ui.views.QualitySubmenuView; no file of the tree holds it): d is its presenter, whose
// visibility decides whether the submenu shows (app/player/ui/ViewStateObserver case 6); g is the
// static field the observers read before the cast.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import app.player.ui.ControlsVisibilityPresenter;

public class QualitySubmenuView extends FrameLayout {
    public static int g;
    public ControlsVisibilityPresenter d;

    public QualitySubmenuView(Context context) {
        super(context);
    }
}
