// Stand-in for the player SDK's center controls view (com.jwplayer.ui.views.CenterControlsView; no
// file of the tree holds it): the layer of buttons in the middle of the player. Here it holds the
// two child views the controls' observers show and hide (D, C; app/player/ui/ViewLayoutUpdater case
// 1, ViewToggleUpdater). T is the static field those observers read before the cast; P is the text
// app/clicks/PlayerUiUpdateListener case 0 sets, Q the text it falls back to; A a child view
// app/clicks/ViewVisibilityObserver2 case 1 shows and hides; r its presenter (the controls' view
// model), t and u the title and description texts, E and F the next and previous buttons and v, w,
// G, H, I, J, z the other parts the app/clicks/CenterControls* and PlayerViewVisibilityListener
// observers show and hide. A constraint layout, as the SDK's view is.
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.ui.PlayerControlsViewModel;

public class CenterControlsView extends ConstraintLayout {
    public static int T;
    public final View C;
    public final View D;
    public final View A;
    public PlayerControlsViewModel r;
    public final TextView t;
    public final TextView u;
    public final ImageView E;
    public final ImageView F;
    public final View v;
    public final View w;
    public final View G;
    public final View H;
    public final View I;
    public final View J;
    public final View z;
    public String P;
    public String Q;

    public CenterControlsView(Context context) {
        super(context);
        C = new View(context);
        D = new View(context);
        addView(C);
        addView(D);
        A = new View(context);
        addView(A);
        t = child(new TextView(context));
        u = child(new TextView(context));
        E = child(new ImageView(context));
        F = child(new ImageView(context));
        v = child(new View(context));
        w = child(new View(context));
        G = child(new View(context));
        H = child(new View(context));
        I = child(new View(context));
        J = child(new View(context));
        z = child(new View(context));
    }

    private <V extends View> V child(V view) {
        addView(view);
        return view;
    }
}
