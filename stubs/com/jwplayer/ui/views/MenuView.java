// Stand-in for the player SDK's settings menu view (com.jwplayer.ui.views.MenuView; no file of the
// tree holds it): it holds the quality, captions, playback-rate and audio-track submenus, as
// app/ui/controls/ViewRegistry looks them up. Here each is a plain child view.
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MenuView extends FrameLayout {
    private final View qualitySubmenuView;
    private final View captionsSubmenuView;
    private final View playbackRatesSubmenuView;
    private final View audiotracksSubmenuView;

    public MenuView(Context context) {
        super(context);
        qualitySubmenuView = new View(context);
        captionsSubmenuView = new View(context);
        playbackRatesSubmenuView = new View(context);
        audiotracksSubmenuView = new View(context);
        addView(qualitySubmenuView);
        addView(captionsSubmenuView);
        addView(playbackRatesSubmenuView);
        addView(audiotracksSubmenuView);
    }

    public View getQualitySubmenuView() {
        return qualitySubmenuView;
    }

    public View getCaptionsSubmenuView() {
        return captionsSubmenuView;
    }

    public View getPlaybackRatesSubmenuView() {
        return playbackRatesSubmenuView;
    }

    public View getAudiotracksSubmenuView() {
        return audiotracksSubmenuView;
    }
}
