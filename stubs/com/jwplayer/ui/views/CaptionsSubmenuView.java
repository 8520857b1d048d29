// Stand-in for the player SDK's captions submenu (com.jwplayer.ui.views.CaptionsSubmenuView; no
// file of the tree holds it): the settings submenu's radio group (app/clicks/AbstractRadioMenuView)
// of caption tracks, labelled by their labels; d is its presenter
// (app/player/ui/CaptionsPresenter), f the checked-change listener it reattaches after setting the
// tracks from code
// (app/clicks/CaptionsCheckedListener: a checked item goes to the presenter).
package com.jwplayer.ui.views;

import android.content.Context;

import com.jwplayer.pub.api.media.captions.Caption;

import app.clicks.AbstractRadioMenuView;
import app.clicks.CaptionsCheckedListener;
import app.player.ui.CaptionsPresenter;
import app.ui.controls.ViewRegistry;
import playback.ControlType;

public class CaptionsSubmenuView extends AbstractRadioMenuView<Caption> {
    public static int g;

    public CaptionsPresenter d;
    public OnCheckedChangeListener f = new CaptionsCheckedListener(this);

    public CaptionsSubmenuView(Context context) {
        super(context, null);
    }

    @Override
    public String labelOf(Caption caption) {
        return caption.d;
    }

    // Told when the UI config no longer lists it: it lets its presenter go.
    @Override
    public void onVisibilityChanged() {
        d = null;
    }

    // Attached to the registry: its presenter is the registry's captions submenu presenter.
    @Override
    public void attach(ViewRegistry registry) {
        d = (CaptionsPresenter) registry.settings.get(ControlType.SETTINGS_CAPTIONS_SUBMENU);
    }

    @Override
    public boolean isActive() {
        return d != null;
    }
}
