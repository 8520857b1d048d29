/*
 * Forwards each onChanged value to a static method of one of several views, picked by the
 * constructor's kind: 0 sends a List to CaptionsSubmenuView.b, 1 a Double to ControlbarView.m, 2 a
 * Boolean to ControlsContainerView.f, 3 a Boolean to MenuView.h, 4 a String to OverlayView.f, and
 * any other kind an Integer to PlaylistView.b.
 */
package com.jwplayer.ui.views;

import android.view.ViewGroup;

import java.util.List;

import o1.v_2;

public final class h_2 implements v_2 {
    public final int b;
    /**
     * Must be the view type that matches the kind; it is cast only when a value arrives.
     */
    public final Object c;

    public h_2(ViewGroup group, int kind) {
        this.b = kind;
        this.c = group;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                CaptionsSubmenuView.b((CaptionsSubmenuView) this.c, (List) obj);
                return;
            case 1:
                ControlbarView.m((ControlbarView) this.c, (Double) obj);
                return;
            case 2:
                ControlsContainerView.f((ControlsContainerView) this.c, (Boolean) obj);
                return;
            case 3:
                MenuView.h((MenuView) this.c, (Boolean) obj);
                return;
            case 4:
                OverlayView.f((OverlayView) this.c, (String) obj);
                return;
            default:
                PlaylistView.b((PlaylistView) this.c, (Integer) obj);
                return;
        }
    }
}
