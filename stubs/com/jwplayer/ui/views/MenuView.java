// Stand-in for the player SDK's settings menu view (com.jwplayer.ui.views.MenuView; no file of the
// tree holds it): it holds the quality, captions, playback-rate and audio-track submenus, as
// app/ui/controls/ViewRegistry looks them up. Here each is a plain child view; the audio-track and
// captions submenus sit with their labels in the two-column container that app/player/ui's
// CaptionsLayoutUpdater lays out for fullscreen. Only the members the player's view observers read.
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.player.ui.ControlsVisibilityPresenter;
import com.ixtenix.talkingtomtimerush.R;
import playback.ControlType;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuView extends FrameLayout {
    public static int K;

    private final View qualitySubmenuView;
    private final View captionsSubmenuView;
    private final View playbackRatesSubmenuView;
    private final View audiotracksSubmenuView;
    // The menu's presenter (the settings menu's PlaybackPresenter); its visibility is the stored
    // flag the menu's visibility observer reads.
    public ControlsVisibilityPresenter b;
    // The label of the selected quality and the menu's title text, as the observers set them.
    public String B;
    public String C;
    // The submenu entries in menu order, and which of them have content (the presenter's map).
    public final ArrayList<a_2> J = new ArrayList<>();
    public HashMap D;
    public final View i;
    public final View j;
    public final View k;
    public final View l;

    public MenuView(Context context) {
        super(context);
        qualitySubmenuView = new View(context);
        captionsSubmenuView = new View(context);
        playbackRatesSubmenuView = new View(context);
        audiotracksSubmenuView = new View(context);
        addView(qualitySubmenuView);
        addView(playbackRatesSubmenuView);
        ConstraintLayout audioCaptions = new ConstraintLayout(context);
        audioCaptions.setId(R.id.submenu_audio_captions_fullscreen);
        audioCaptions.addView(label(context, R.id.menu_submenu_audio_text));
        audiotracksSubmenuView.setId(R.id.submenu_audiotracks_view);
        audioCaptions.addView(audiotracksSubmenuView);
        audioCaptions.addView(label(context, R.id.menu_submenu_caption_text));
        captionsSubmenuView.setId(R.id.submenu_captions_view);
        audioCaptions.addView(captionsSubmenuView);
        Guideline guideline = new Guideline(context);
        guideline.setId(R.id.submenu_audio_captions_fullscreen_guideline);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.orientation = ConstraintLayout.LayoutParams.VERTICAL;
        params.guidePercent = 0.5f;
        guideline.setLayoutParams(params);
        audioCaptions.addView(guideline);
        addView(audioCaptions);
        i = qualitySubmenuView;
        j = captionsSubmenuView;
        k = audiotracksSubmenuView;
        l = playbackRatesSubmenuView;
    }

    private static TextView label(Context context, int id) {
        TextView text = new TextView(context);
        text.setId(id);
        return text;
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

    // Lays the menu out again after its submenus' constraints changed (fullscreen or not); the
    // flag asks for an animated change, which this stand-in does not animate.
    public void b(boolean animate) {
        requestLayout();
    }

    // Goes back to the menu's top level: each submenu view is hidden (app/player/ui's
    // ViewLayoutUpdater case 4; a judgement, no file shows the body).
    public void d() {
        for (View submenu : new View[]{i, j, k, l}) {
            submenu.setVisibility(GONE);
        }
    }

    // Shows each submenu entry whose control type the presenter's map marks as having content.
    public void f() {
        for (a_2 entry : J) {
            Object hasContent = D != null ? D.get(entry.type) : null;
            entry.view.setVisibility(Boolean.TRUE.equals(hasContent) ? VISIBLE : GONE);
        }
    }

    // One entry of the menu: a submenu's control type and its view.
    public static final class a_2 {
        public final ControlType type;
        public final View view;

        public a_2(ControlType type, View view) {
            this.type = type;
            this.view = view;
        }
    }
}
