/*
 * Forwards each onChanged value by the constructor's kind: 0 sends a Boolean to CastingMenuView.e,
 * 1 a Boolean to CenterControlsView.x, 2 a HashMap to MenuView.i, and any other kind a String to
 * OverlayView.g.
 */
package com.jwplayer.ui.views;

import android.view.ViewGroup;

import java.util.HashMap;

import o1.v_2;

public final class k_2 implements v_2 {
    public final int b;
    /**
     * Cast to the kind's view type only when a value arrives.
     */
    public final Object c;

    public k_2(ViewGroup group, int kind) {
        this.b = kind;
        this.c = group;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                CastingMenuView.e((CastingMenuView) this.c, (Boolean) obj);
                return;
            case 1:
                CenterControlsView.x((CenterControlsView) this.c, (Boolean) obj);
                return;
            case 2:
                MenuView.i((MenuView) this.c, (HashMap) obj);
                return;
            default:
                OverlayView.g((OverlayView) this.c, (String) obj);
                return;
        }
    }
}
