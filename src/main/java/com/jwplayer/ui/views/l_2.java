/*
 * Forwards each onChanged Boolean by the constructor's kind: 0 to CastingMenuView.c, 1 to
 * CenterControlsView.c, and any other kind to ErrorView.d. The constructor takes any
 * ConstraintLayout, which each branch casts to its own view type.
 */
package com.jwplayer.ui.views;

import androidx.constraintlayout.widget.ConstraintLayout;

import o1.v_2;

public final class l_2 implements v_2 {
    public final int b;
    public final Object c;

    public l_2(ConstraintLayout layout, int kind) {
        this.b = kind;
        this.c = layout;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.b) {
            case 0:
                CastingMenuView.c((CastingMenuView) this.c, (Boolean) obj);
                return;
            case 1:
                CenterControlsView.c((CenterControlsView) this.c, (Boolean) obj);
                return;
            default:
                ErrorView.d((ErrorView) this.c, (Boolean) obj);
                return;
        }
    }
}
