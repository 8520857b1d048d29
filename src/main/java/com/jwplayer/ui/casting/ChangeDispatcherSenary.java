/*
 * Sends a changed value to one of six updates selected by the kind code set at construction. The
 * updates are position tracking on a view model, audio submenu visibility, the chapter list, the
 * next-up countdown, a fullscreen next-up title, or the selected quality. Before the call, both
 * the target and the value are cast to what the branch expects.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaylistFullscreenNextUpView;
import com.jwplayer.ui.views.QualitySubmenuView;

import java.util.List;

import o1.v_2;

// Routes a changed value to the view update chosen by kind.
public final class ChangeDispatcherSenary implements v_2 {

    public final int kind;
    public final Object target;

    public ChangeDispatcherSenary(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onChanged(Object o) {

        switch (this.kind) {
            case 0:
                PlayerViewModel.observeCurrentPosition(((PlayerViewModel) this.target), o);
                break;
            case 1:
                AudiotracksSubmenuView.setAudioSubmenuVisible((AudiotracksSubmenuView) this.target, (Boolean) o);
                break;
            case 2:
                ChaptersView.setChapters((ChaptersView) this.target, (List) o);
                break;
            case 3:
                // Countdown values arrive here as Integer objects, so the value is cast to Integer
                // rather than to a primitive.
                NextUpView.setCountdownSeconds((NextUpView) this.target, (Integer) o);
                break;
            case 4:
                ((PlaylistFullscreenNextUpView) this.target).setTitle((String) o);
                break;
            // Kind 5 and every unmatched code pick the quality selection, which needs a
            // QualityLevel value and a QualitySubmenuView target.
            default:
                QualitySubmenuView.setSelectedQuality((QualitySubmenuView) this.target, (QualityLevel) o);
                break;
        }


    }
}
