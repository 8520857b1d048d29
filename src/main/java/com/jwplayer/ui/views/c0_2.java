/*
 * Forwards each onChanged value to a static ControlbarView method picked by the constructor's
 * kind: 0 passes an a_2 from com.jwplayer.b.a.b to H, any other kind a Boolean to B.
 */
package com.jwplayer.ui.views;

import o1.v_2;

public final class c0_2 implements v_2 {
    public final int b;
    public final ControlbarView c;

    public c0_2(ControlbarView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                ControlbarView.H(this.c, (com.jwplayer.b.a.b.a_2) obj);
                return;
            default:
                ControlbarView.B(this.c, (Boolean) obj);
                return;
        }
    }
}
