/*
 * Click listener for a CenterControlsView: kind 0 hands the clicked view to the static
 * CenterControlsView.e, and any other kind hands it to CenterControlsView.r.
 */
package com.jwplayer.ui.views;

import android.view.View;

public final class m_2 implements View.OnClickListener {
    public final int b;
    public final CenterControlsView c;

    public m_2(CenterControlsView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.b) {
            case 0:
                CenterControlsView.e(this.c, view);
                return;
            default:
                CenterControlsView.r(this.c, view);
                return;
        }
    }
}
