/*
 * Forwards each onChanged value to a static ControlbarView method picked by the constructor's
 * kind: 0 passes an Integer to K, any other kind a Boolean to v.
 */
package com.jwplayer.ui.views;

import o1.v_2;

public final class a0_2 implements v_2 {
    public final int b;
    public final ControlbarView c;

    public a0_2(ControlbarView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                ControlbarView.K(this.c, (Integer) obj);
                return;
            default:
                ControlbarView.v(this.c, (Boolean) obj);
                return;
        }
    }
}
