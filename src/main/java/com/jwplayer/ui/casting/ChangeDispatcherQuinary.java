/*
 * Dispatches a changed value to one of six updates, picked by a kind code fixed at construction.
 * The updates are a view model's duration observer, the audio submenu's selected track, the center
 * text, or one of three visibility setters. onChanged casts the stored target and the value to the
 * types the chosen update takes, so a mismatched pairing throws ClassCastException.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.SideSeekView;

import o1.v_2;

// Routes a changed value to the view update chosen by kind.
public final class ChangeDispatcherQuinary implements v_2 {

    public final Object target;
    public final int kind;

    public ChangeDispatcherQuinary(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object o) {

        switch (this.kind) {
            case 0:
                // Kind 0 hands the value over uncast, while the other kinds cast it; kind 3, for
                // example, requires a Boolean.
                PlayerViewModel.observePlaybackDuration((PlayerViewModel) this.target, o);
                break;
            case 1:
                AudiotracksSubmenuView.setSelectedAudioTrack((AudiotracksSubmenuView) this.target, (AudioTrack) o);
                break;
            case 2:
                CenterControlsView.setCenterText((CenterControlsView) this.target, (String) o);
                break;
            case 3:
                MenuView.setMenuVisible((MenuView) this.target, (Boolean) o);
                break;
            case 4:
                OverlayView.setOverlayVisible((OverlayView) this.target, (Boolean) o);
                break;
            // Kind 5 and every unmatched code reach this branch, so the target must be a
            // SideSeekView.
            default:
                SideSeekView.setSideSeekVisible((SideSeekView) this.target, (Boolean) o);
                break;
        }
    }

}
