package androidx.lifecycle;

import app.player.ui.PlaybackPresenter;

/**
 * A merged group of observers: kind picks the work, target is what it works on. Only kind 1 stands
 * in the tree: the settings menu presenter (app/player/ui/PlaybackPresenter) observes its playback
 * rate submenu's selected rate with it, as its other submenus' selections are observed by
 * LogoAndNextUpUpdater, PlayerViewObserver and ViewStateObserver case 0.
 */
public final class PlaybackRateUpdater implements Observer {
    public final Object target;
    public final int kind;

    public PlaybackRateUpdater(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 1:
                PlaybackPresenter presenter = (PlaybackPresenter) target;
                // A chosen rate is kept in the presenter's one String value (set empty at config,
                // as the quality selection is kept in qualityData), then the menu closes as on any
                // other submenu's selection.
                presenter.captionsData.setValue((String) obj);
                presenter.isPlayingData.setValue(Boolean.TRUE);
                presenter.updateVisibility(Boolean.FALSE);
                return;
            default:
                return;
        }
    }
}
