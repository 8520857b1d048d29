/*
 * Forwards each onChanged value to a static ControlbarView method picked by the constructor's
 * kind: 0 passes a Boolean to q, any other kind a Boolean to u.
 */
package com.jwplayer.ui.views;

import o1.v_2;

public final class e0_2 implements v_2 {
    public final int b;
    public final ControlbarView c;

    public e0_2(ControlbarView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                ControlbarView.q(this.c, (Boolean) obj);
                return;
            default:
                ControlbarView.u(this.c, (Boolean) obj);
                return;
        }
    }
}
