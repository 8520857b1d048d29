// Stand-in for the player SDK's quality submenu of the settings menu
// (com.jwplayer.ui.views.QualitySubmenuView; no file of the tree holds it): the settings submenu's
// radio group (app/clicks/AbstractRadioMenuView) of quality levels, labelled by their labels; d is
// its presenter (app/player/ui/QualityLevelPresenter), whose visibility decides whether the submenu
// shows (app/player/ui/ViewStateObserver case 6); g is the static field the observers read before
// the cast; f(view, id) is what its checked-change listener (app/clicks/QualitySubmenuListener)
// hands a check to: the level of that button goes to the presenter.
package com.jwplayer.ui.views;

import android.content.Context;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import app.clicks.AbstractRadioMenuView;
import app.player.ui.QualityLevelPresenter;
import app.ui.controls.ViewRegistry;
import playback.ControlType;

public class QualitySubmenuView extends AbstractRadioMenuView<QualityLevel> {
    public static int g;
    public QualityLevelPresenter d;

    public QualitySubmenuView(Context context) {
        super(context, null);
    }

    public static void f(QualitySubmenuView view, int checkedId) {
        view.d.onItemSelected(view.itemsById.get(checkedId));
    }

    @Override
    public String labelOf(QualityLevel level) {
        return level.b();
    }

    // Told when the UI config no longer lists it: it lets its presenter go.
    @Override
    public void onVisibilityChanged() {
        d = null;
    }

    // Attached to the registry: its presenter is the registry's quality submenu presenter.
    @Override
    public void attach(ViewRegistry registry) {
        d = (QualityLevelPresenter) registry.settings.get(ControlType.SETTINGS_QUALITY_SUBMENU);
    }

    @Override
    public boolean isActive() {
        return d != null;
    }
}
