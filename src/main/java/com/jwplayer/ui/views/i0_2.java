/*
 * Forwards each onChanged value to a static ControlbarView method picked by the constructor's
 * kind: 0 passes a Double to J, any other kind a String to g.
 */
package com.jwplayer.ui.views;

import o1.v_2;

public final class i0_2 implements v_2 {
    public final int b;
    public final ControlbarView c;

    public i0_2(ControlbarView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                ControlbarView.J(this.c, (Double) obj);
                return;
            default:
                ControlbarView.g(this.c, (String) obj);
                return;
        }
    }
}
