/*
 * Forwards each onChanged Boolean by the constructor's kind: 0 to ErrorView.b, 1 to
 * PlaybackRatesSubmenuView.e, and any other kind to PlaylistView.r. The held group is cast to that
 * view type per value.
 */
package com.jwplayer.ui.views;

import android.view.ViewGroup;

import o1.v_2;

public final class m0_2 implements v_2 {
    public final int b;
    public final Object c;

    public m0_2(ViewGroup group, int kind) {
        this.b = kind;
        this.c = group;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                ErrorView.b((ErrorView) this.c, (Boolean) obj);
                return;
            case 1:
                PlaybackRatesSubmenuView.e((PlaybackRatesSubmenuView) this.c, (Boolean) obj);
                return;
            default:
                PlaylistView.r((PlaylistView) this.c, (Boolean) obj);
                return;
        }
    }
}
