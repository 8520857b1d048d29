/*
 * Checked-change listener for two radio menus: kind 0 forwards the group and checked id to
 * AudiotracksSubmenuView.b, any other kind to PlaybackRatesSubmenuView.g.
 */
package com.jwplayer.ui.views;

import android.widget.RadioGroup;

public final class e_2 implements RadioGroup.OnCheckedChangeListener {
    public final int a;
    /**
     * Held as Object and cast on each event, so a menu of another subclass throws
     * ClassCastException at its first change.
     */
    public final Object b;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (this.a) {
            case 0:
                AudiotracksSubmenuView.b((AudiotracksSubmenuView) this.b, radioGroup, i);
                return;
            default:
                PlaybackRatesSubmenuView.g((PlaybackRatesSubmenuView) this.b, radioGroup, i);
                return;
        }
    }

    public e_2(AbstractRadioMenuView radioGroup, int kind) {
        this.a = kind;
        this.b = radioGroup;
    }
}
