// Stand-in for the player SDK's playback-rate submenu (com.jwplayer.ui.views.PlaybackRatesSubmenuView;
// no file of the tree holds it): the settings submenu's radio group (app/clicks/AbstractRadioMenuView)
// of rates, labelled as they are; e is its presenter (app/player/ui/PlaybackRateMenu), read for its
// visibility flags, g the checked-change listener it reattaches after setting a check from code
// (app/clicks/PlaybackRatesListener: a checked rate goes to the presenter's player).
package com.jwplayer.ui.views;

import android.content.Context;

import app.clicks.AbstractRadioMenuView;
import app.clicks.PlaybackRatesListener;
import app.player.ui.PlaybackRateMenu;
import app.ui.controls.ViewRegistry;
import playback.ControlType;

public class PlaybackRatesSubmenuView extends AbstractRadioMenuView<String> {
    public static int h;

    public PlaybackRateMenu e;
    public OnCheckedChangeListener g = new PlaybackRatesListener(this);

    public PlaybackRatesSubmenuView(Context context) {
        super(context, null);
    }

    @Override
    public String labelOf(String rate) {
        return rate;
    }

    // Told when the UI config no longer lists it: it lets its presenter go.
    @Override
    public void onVisibilityChanged() {
        e = null;
    }

    // Attached to the registry: its presenter is the registry's playback-rate submenu presenter.
    @Override
    public void attach(ViewRegistry registry) {
        e = (PlaybackRateMenu) registry.settings.get(ControlType.SETTINGS_PLAYBACK_SUBMENU);
    }

    @Override
    public boolean isActive() {
        return e != null;
    }
}
