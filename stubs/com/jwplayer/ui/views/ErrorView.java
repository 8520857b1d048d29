// Stand-in for the player SDK's error view (com.jwplayer.ui.views.ErrorView; no file of the tree
// holds it): the text shown when playback fails. s is the text view and t the pattern the error
// code is formatted into (app/player/ui/ViewDataUpdater case 3); r the message text
// (app/clicks/ViewVisibilityObserver2 case 3); u its presenter, whose visibility decides whether it
// shows (app/clicks/PlayerViewVisibilityListener case 2). A constraint layout, as the SDK's view is.
package com.jwplayer.ui.views;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import app.player.ui.ControlsVisibilityPresenter;

public class ErrorView extends ConstraintLayout {
    public final TextView s;
    public final TextView r;
    public ControlsVisibilityPresenter u;
    public String t = "Error code: %d";

    public ErrorView(Context context) {
        super(context);
        s = new TextView(context);
        addView(s);
        r = new TextView(context);
        addView(r);
    }
}
