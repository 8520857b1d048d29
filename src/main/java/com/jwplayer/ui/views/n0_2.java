/*
 * Click listener dispatching on the constructor's kind: 0 passes the clicked view to MenuView.b, 1
 * to NextUpView.c, and any other kind to the static e of c_2 in another package.
 */
package com.jwplayer.ui.views;

import android.view.View;

public final class n0_2 implements View.OnClickListener {
    public final int b;
    /**
     * Held as Object, so any type is accepted here and cast only on click.
     */
    public final Object c;

    public n0_2(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.b) {
            case 0:
                MenuView.b((MenuView) this.c, view);
                return;
            case 1:
                NextUpView.c((NextUpView) this.c, view);
                return;
            default:
                com.vungle.ads.c_2.e((com.vungle.ads.c_2) this.c, view);
                return;
        }
    }
}
