// Stand-in for the player SDK's error view (com.jwplayer.ui.views.ErrorView; no file of the tree
// holds it): the text shown when playback fails. s is the text view and t the pattern the error
// code is formatted into (app/player/ui/ViewDataUpdater case 3); r the message text
// (app/clicks/ViewVisibilityObserver2 case 3).
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ErrorView extends FrameLayout {
    public final TextView s;
    public final TextView r;
    public String t = "Error code: %d";

    public ErrorView(Context context) {
        super(context);
        s = new TextView(context);
        addView(s);
        r = new TextView(context);
        addView(r);
    }
}
