/*
 * Forwards each onChanged value to a static CenterControlsView method picked by the constructor's
 * kind: 0 passes an a_2 from com.jwplayer.ui.c to d, any other kind a Boolean to D.
 */
package com.jwplayer.ui.views;

import o1.v_2;

public final class u_2 implements v_2 {
    public final int b;
    public final CenterControlsView c;

    public u_2(CenterControlsView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                CenterControlsView.d(this.c, (com.jwplayer.ui.c.a_2) obj);
                return;
            default:
                CenterControlsView.D(this.c, (Boolean) obj);
                return;
        }
    }
}
