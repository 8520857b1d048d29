/*
 * Forwards each onChanged value to a static ControlbarView method picked by the constructor's
 * kind: 0 passes a List to z, any other kind a Boolean to D.
 */
package com.jwplayer.ui.views;

import java.util.List;

import o1.v_2;

public final class j0_2 implements v_2 {
    public final int b;
    public final ControlbarView c;

    public j0_2(ControlbarView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                ControlbarView.z(this.c, (List) obj);
                return;
            default:
                ControlbarView.D(this.c, (Boolean) obj);
                return;
        }
    }
}
