/*
 * Forwards each onChanged value by the constructor's kind: 0 sends a Boolean to
 * CenterControlsView.L, 1 a b_2 from com.jwplayer.ui.c to ControlbarView.A, 2 an Integer to
 * ErrorView.c, 3 a Boolean to NextUpView.e, 4 a List to PlaybackRatesSubmenuView.b, and any other
 * kind a Boolean to QualitySubmenuView.h.
 */
package com.jwplayer.ui.views;

import android.view.ViewGroup;

import java.util.List;

import o1.v_2;

public final class p_2 implements v_2 {
    public final int b;
    public final Object c;

    public p_2(ViewGroup group, int kind) {
        this.b = kind;
        this.c = group;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                CenterControlsView.L((CenterControlsView) this.c, (Boolean) obj);
                return;
            case 1:
                ControlbarView.A((ControlbarView) this.c, (com.jwplayer.ui.c.b_2) obj);
                return;
            case 2:
                ErrorView.c((ErrorView) this.c, (Integer) obj);
                return;
            case 3:
                NextUpView.e((NextUpView) this.c, (Boolean) obj);
                return;
            case 4:
                PlaybackRatesSubmenuView.b((PlaybackRatesSubmenuView) this.c, (List) obj);
                return;
            default:
                QualitySubmenuView.h((QualitySubmenuView) this.c, (Boolean) obj);
                return;
        }
    }
}
