/*
 * Click listener dispatching on the constructor's kind: 0 passes the clicked view to MenuView.c,
 * and any other kind calls toggleSound on a VastActivityContent, ignoring the clicked view.
 */
package com.jwplayer.ui.views;

import android.view.View;

import app.zenvavex.VastActivityContent;

public final class o0_2 implements View.OnClickListener {
    public final int b;
    public final Object c;

    public o0_2(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.b) {
            case 0:
                MenuView.c((MenuView) this.c, view);
                return;
            default:
                ((VastActivityContent) this.c).toggleSound();
                return;
        }
    }
}
