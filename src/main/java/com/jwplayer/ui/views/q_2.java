/*
 * Click listener over a ConstraintLayout: kind 0 passes the clicked view to CenterControlsView.t,
 * any other kind to PlaylistView.g, with the layout cast to that view type on each click.
 */
package com.jwplayer.ui.views;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class q_2 implements View.OnClickListener {
    public final int b;
    public final Object c;

    public q_2(ConstraintLayout layout, int kind) {
        this.b = kind;
        this.c = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.b) {
            case 0:
                CenterControlsView.t((CenterControlsView) this.c, view);
                return;
            default:
                PlaylistView.g((PlaylistView) this.c, view);
                return;
        }
    }
}
