// Stand-in for the player SDK's next-up card (com.jwplayer.ui.views.NextUpView; no file of the
// tree holds it): the card its presenter g (app/player/ui/NextUpPresenter) shows near the end of
// an item, with the next item's title in d. Only the members the player's view observers read.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.player.ui.NextUpPresenter;

public class NextUpView extends FrameLayout {
    public static int k;

    public NextUpPresenter g;
    public final TextView d;

    public NextUpView(Context context) {
        super(context);
        d = new TextView(context);
        addView(d);
    }
}
