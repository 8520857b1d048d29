/*
 * Forwards each onChanged value to a static ControlbarView method picked by the constructor's
 * kind: 0 passes a Boolean to e, 1 an Integer to N, any other kind a Boolean to r.
 */
package com.jwplayer.ui.views;

import o1.v_2;

public final class b0_2 implements v_2 {
    public final int b;
    public final ControlbarView c;

    public b0_2(ControlbarView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                ControlbarView.e(this.c, (Boolean) obj);
                return;
            case 1:
                ControlbarView.N(this.c, (Integer) obj);
                return;
            default:
                ControlbarView.r(this.c, (Boolean) obj);
                return;
        }
    }
}
