/*
 * Observer that dispatches each changed value to one of eight static view callbacks, with the
 * integer type chosen at construction time picking the callback. Both the stored target and the
 * incoming value are cast to the types that the chosen callback expects.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.PlaylistView;

import java.util.List;

/**
 * Shared observer that forwards a changed value to the callback selected by {@code type}.
 */
public final class ListChangeRouter implements o1.v_2 {
    public final int type;
    public final Object target;

    public ListChangeRouter(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // Types 0 to 6 pick a callback; any other number, such as 7 or -1, goes to
        // PlaylistView.onItemsChanged. A target or value of the wrong class throws
        // ClassCastException: for example, new ListChangeRouter(menuView, 5) expects Boolean
        // values for MenuView.onVisibleChanged.
        switch (this.type) {
            case 0:
                PlayerViewModel.onItemObserved((PlayerViewModel) this.target, obj);
                return;
            case 1:
                CaptionsSubmenuView.onEnabledChanged((CaptionsSubmenuView) this.target, (Boolean) obj);
                return;
            case 2:
                CenterControlsView.onVisibleChanged((CenterControlsView) this.target, (Boolean) obj);
                return;
            case 3:
                ControlbarView.onItemsChanged((ControlbarView) this.target, (List) obj);
                return;
            case 4:
                ControlsContainerView.onEnabledChanged((ControlsContainerView) this.target, (Boolean) obj);
                return;
            case 5:
                MenuView.onVisibleChanged((MenuView) this.target, (Boolean) obj);
                return;
            case 6:
                OverlayView.onVisibleChanged((OverlayView) this.target, (Boolean) obj);
                return;
            default:
                PlaylistView.onItemsChanged((PlaylistView) this.target, (List) obj);
                return;
        }
    }
}
