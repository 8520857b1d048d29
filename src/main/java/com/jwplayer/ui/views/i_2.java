/*
 * Forwards each onChanged value by the constructor's kind: 0 sends a Caption to
 * CaptionsSubmenuView.g, 1 a Boolean to CenterControlsView.s, 2 a UiGroup to MenuView.e, 3 a
 * Boolean to OverlayView.c, 4 a Boolean to PlaylistView.m, and any other kind sets a String as the
 * countdown text of a NextUpCardView.
 */
package com.jwplayer.ui.views;

import android.view.ViewGroup;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.media.captions.Caption;

import o1.v_2;

public final class i_2 implements v_2 {
    public final int b;
    public final Object c;

    public i_2(ViewGroup group, int kind) {
        this.b = kind;
        this.c = group;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                CaptionsSubmenuView.g((CaptionsSubmenuView) this.c, (Caption) obj);
                return;
            case 1:
                CenterControlsView.s((CenterControlsView) this.c, (Boolean) obj);
                return;
            case 2:
                MenuView.e((MenuView) this.c, (UiGroup) obj);
                return;
            case 3:
                OverlayView.c((OverlayView) this.c, (Boolean) obj);
                return;
            case 4:
                PlaylistView.m((PlaylistView) this.c, (Boolean) obj);
                return;
            // The only branch that calls an instance method instead of a static bridge.
            default:
                ((NextUpCardView) this.c).setNextUpText((String) obj);
                return;
        }
    }
}
