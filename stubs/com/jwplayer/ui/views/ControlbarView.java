// Stand-in for the player SDK's control bar (com.jwplayer.ui.views.ControlbarView; no file of the
// tree holds it): the bar of buttons, labels and the seek bar under the video. Each part is a plain
// child view under the name its observers use (app/clicks/ControlbarBindingObserver,
// ControlbarChapterListener, ControlbarSeekbarListener, ControlbarValueObserver,
// ControlbarStateObserver, ControlbarVisibilityObserver, ViewVisibilityObserver2): v the seek bar
// with its cue markers, H the seek thumbnail, A the duration label, w the playback-rate label; O, P,
// R, S, T keep the values those observers store (T: PlayerViewVisibilityListener case 1); V is the
// static field they read before the cast. A constraint layout, as the SDK's view is. r is its
// presenter (app/player/ui/PlayerViewModel); J and K the chapter title labels, z the elapsed-time
// label, x the play toggle, M and N whether the seek bar follows the time and whether the label
// counts down (app/clicks/ControlbarLabelListener).
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.player.ui.PlayerViewModel;

public class ControlbarView extends ConstraintLayout {
    public static int V;

    public final CueMarkerSeekbar v;
    public final ImageView H;
    public final TextView A;
    public final TextView w;
    public PlayerViewModel r;
    public final TextView J;
    public final TextView K;
    public final AccessibilityDisabledTextView z;
    public final ToggleButton x;
    public boolean M = true;
    public boolean N;
    public final View C;
    public final View D;
    public final View E;
    public final View F;
    public final View G;
    public final View t;
    public final View u;
    public Integer O;
    public boolean P;
    public boolean R;
    public boolean S;
    public boolean T;

    public ControlbarView(Context context) {
        super(context);
        v = child(new CueMarkerSeekbar(context));
        H = child(new ImageView(context));
        A = child(new TextView(context));
        w = child(new TextView(context));
        J = child(new TextView(context));
        K = child(new TextView(context));
        z = child(new AccessibilityDisabledTextView(context));
        x = child(new ToggleButton(context));
        C = child(new View(context));
        D = child(new View(context));
        E = child(new View(context));
        F = child(new View(context));
        G = child(new View(context));
        t = child(new View(context));
        u = child(new View(context));
    }

    private <T extends View> T child(T view) {
        addView(view);
        return view;
    }

    // Lays the bar out again after P changed (ControlbarVisibilityObserver swaps E and F with it).
    public void i() {
        requestLayout();
    }
}
