// Stand-in for the player SDK's side seek view (com.jwplayer.ui.views.SideSeekView; no file of the
// tree holds it): the double-tap seek areas at the player's sides, u and v, which
// app/clicks/PlayerViewVisibilityListener hides. A constraint layout, as the SDK's view is.
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SideSeekView extends ConstraintLayout {
    public final View u;
    public final View v;

    public SideSeekView(Context context) {
        super(context);
        u = new View(context);
        v = new View(context);
        addView(u);
        addView(v);
    }
}
