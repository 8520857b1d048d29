/*
 * Maps a changed value to one of four updates by the kind code given at construction. Kind 0
 * passes the value uncast to the view model's submenu observer. Kinds 1, 2 and any other code
 * treat it as a Boolean visibility flag for the audio submenu, chapters or playlist view. The
 * target is cast to the class of the chosen branch.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.PlaylistView;

import o1.v_2;

// Routes a changed value to the view update chosen by kind.
public final class ChangeDispatcherTertiary implements v_2 {

    public final int kind;
    public final Object target;

    public ChangeDispatcherTertiary(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onChanged(Object o) {

        switch (this.kind) {
            case 0:
                PlayerViewModel.observeSubmenuState(((PlayerViewModel) this.target), o);
                break;
            case 1:
                AudiotracksSubmenuView.setSubmenuVisible((AudiotracksSubmenuView) this.target, (Boolean) o);
                break;
            case 2:
                ChaptersView.setChaptersVisible((ChaptersView) this.target, (Boolean) o);
                break;
            // Any kind above 2 or below 0 shows or hides the playlist view.
            default:
                PlaylistView.setPlaylistVisible((PlaylistView) this.target, (Boolean) o);
                break;
        }
    }
}
