/*
 * Forwards each onChanged value to a static CenterControlsView method picked by the constructor's
 * kind: 0 passes a String to u, any other kind a Boolean to M.
 */
package com.jwplayer.ui.views;

import o1.v_2;

public final class n_2 implements v_2 {
    public final int b;
    public final CenterControlsView c;

    public n_2(CenterControlsView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                CenterControlsView.u(this.c, (String) obj);
                return;
            default:
                CenterControlsView.M(this.c, (Boolean) obj);
                return;
        }
    }
}
