/*
 * Observer that dispatches each changed value to one of seven static view callbacks, with the
 * integer type fixed at construction picking the callback. Its type numbers are separate from
 * ListChangeRouter's, and the target and the value are cast to match the chosen case.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.PlaylistView;

/**
 * Shared observer that forwards a changed value to the callback selected by {@code type}.
 */
public final class ViewChangeRouter implements o1.v_2 {
    public final int type;
    public final Object target;

    public ViewChangeRouter(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // The same number means a different callback than in ListChangeRouter: 4 here sends a
        // String title to MenuView, while in ListChangeRouter it sends a Boolean to
        // ControlsContainerView. Any type other than 0 to 5 goes to PlaylistView.onVisibleChanged,
        // and a mismatched target or value throws ClassCastException.
        switch (this.type) {
            case 0:
                PlayerViewModel.onValueObserved((PlayerViewModel) this.target, obj);
                return;
            case 1:
                CaptionsSubmenuView.onVisibleChanged((CaptionsSubmenuView) this.target, (Boolean) obj);
                return;
            case 2:
                ControlbarView.onVisibleChanged((ControlbarView) this.target, (Boolean) obj);
                return;
            case 3:
                ControlsContainerView.onVisibleChanged((ControlsContainerView) this.target, (Boolean) obj);
                return;
            case 4:
                MenuView.onTitleChanged((MenuView) this.target, (String) obj);
                return;
            case 5:
                OverlayView.onTextChanged((OverlayView) this.target, (String) obj);
                return;
            default:
                PlaylistView.onVisibleChanged((PlaylistView) this.target, (Boolean) obj);
                return;
        }
    }
}
