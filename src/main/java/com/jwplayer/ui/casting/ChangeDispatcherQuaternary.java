/*
 * Forwards each changed value to one of four updates chosen by the kind code given at
 * construction, casting the stored target and the value to the types that update takes. Kinds 0 to
 * 2 are explicit. Every other kind, negatives included, reaches the default, which calls
 * setNextUpText on a PlaylistFullscreenNextUpView.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.PlaylistFullscreenNextUpView;

import java.util.List;

import o1.v_2;

// Routes a changed value to the view update chosen by kind.
public final class ChangeDispatcherQuaternary implements v_2 {

    public final Object target;
    public final int kind;

    public ChangeDispatcherQuaternary(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object o) {

        switch (this.kind) {
            case 0:
                // The view model case passes the value uncast, so this branch throws no
                // ClassCastException for the value, only for the target.
                PlayerViewModel.observeSettingsVisibility((PlayerViewModel) this.target, o);
                break;
            case 1:
                AudiotracksSubmenuView.setAudioTracks((AudiotracksSubmenuView) this.target, (List) o);
                break;
            case 2:
                ChaptersView.setChaptersEnabled((ChaptersView) this.target, (Boolean) o);
                break;
            default:
                ((PlaylistFullscreenNextUpView) this.target).setNextUpText((String) o);
                break;
        }


    }

}
