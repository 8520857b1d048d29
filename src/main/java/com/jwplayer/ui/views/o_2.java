/*
 * Forwards each onChanged value by the constructor's kind: 0 sends a Boolean to
 * CenterControlsView.m, 1 a Boolean to MenuView.a, 2 a String to NextUpView.f, 3 a String to
 * PlaybackRatesSubmenuView.h, and any other kind a Boolean to QualitySubmenuView.f.
 */
package com.jwplayer.ui.views;

import android.view.ViewGroup;

import o1.v_2;

public final class o_2 implements v_2 {
    public final int b;
    /**
     * Cast to the kind's view type on each value, so a mismatch throws only when a value arrives.
     */
    public final Object c;

    public o_2(ViewGroup group, int kind) {
        this.b = kind;
        this.c = group;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                CenterControlsView.m((CenterControlsView) this.c, (Boolean) obj);
                return;
            case 1:
                MenuView.a((MenuView) this.c, (Boolean) obj);
                return;
            case 2:
                NextUpView.f((NextUpView) this.c, (String) obj);
                return;
            case 3:
                PlaybackRatesSubmenuView.h((PlaybackRatesSubmenuView) this.c, (String) obj);
                return;
            default:
                QualitySubmenuView.f((QualitySubmenuView) this.c, (Boolean) obj);
                return;
        }
    }
}
