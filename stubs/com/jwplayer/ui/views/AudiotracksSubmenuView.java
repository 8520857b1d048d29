// Stand-in for the player SDK's audio-track submenu (com.jwplayer.ui.views.AudiotracksSubmenuView;
// no file of the tree holds it): the settings submenu's radio group
// (app/clicks/AbstractRadioMenuView) of audio tracks, labelled by their names; d is its presenter
// (app/player/ui/AudioTrackPresenter), f the checked-change listener it reattaches after setting a
// check from code
// (app/clicks/AudioTrackCheckedListener: a checked item goes to the presenter).
package com.jwplayer.ui.views;

import android.content.Context;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import app.clicks.AbstractRadioMenuView;
import app.clicks.AudioTrackCheckedListener;
import app.player.ui.AudioTrackPresenter;
import app.ui.controls.ViewRegistry;
import playback.ControlType;

public class AudiotracksSubmenuView extends AbstractRadioMenuView<AudioTrack> {
    public static int g;

    public AudioTrackPresenter d;
    public OnCheckedChangeListener f = new AudioTrackCheckedListener(this);

    public AudiotracksSubmenuView(Context context) {
        super(context, null);
    }

    @Override
    public String labelOf(AudioTrack track) {
        return track.b;
    }

    // Told when the UI config no longer lists it: it lets its presenter go.
    @Override
    public void onVisibilityChanged() {
        d = null;
    }

    // Attached to the registry: its presenter is the registry's audio-track submenu presenter.
    @Override
    public void attach(ViewRegistry registry) {
        d = (AudioTrackPresenter) registry.settings.get(ControlType.SETTINGS_AUDIOTRACKS_SUBMENU);
    }

    @Override
    public boolean isActive() {
        return d != null;
    }
}
