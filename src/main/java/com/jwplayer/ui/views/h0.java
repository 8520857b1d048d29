/*
 * Forwards each onChanged value to a static ControlbarView method picked by the constructor's
 * kind: 0 passes a Double to s, any other kind a Bitmap to f.
 */
package com.jwplayer.ui.views;

import android.graphics.Bitmap;

import o1.v_2;

public final class h0 implements v_2 {
    public final int b;
    public final ControlbarView c;

    public h0(ControlbarView view, int kind) {
        this.b = kind;
        this.c = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                ControlbarView.s(this.c, (Double) obj);
                return;
            default:
                ControlbarView.f(this.c, (Bitmap) obj);
                return;
        }
    }
}
