/*
 * Watches the presenter's countdown-visibility flag for one next-up card: true starts the card's
 * countdown, and false cancels it. PlaylistAdapter registers it each time it binds the card, after
 * removing the previous observers from the same lifecycle owner.
 */
package app.ui.adapters;

import androidx.lifecycle.Observer;

import app.player.ui.RelatedPlaylistPresenter;

import app.clicks.NextUpCardView;

public final class VisibilityObserver implements Observer {
    public final PlaylistAdapter playlistAdapter;
    public final NextUpCardView view;

    public VisibilityObserver(PlaylistAdapter playlistAdapter, NextUpCardView nextUpCardView) {
        this.playlistAdapter = playlistAdapter;
        this.view = nextUpCardView;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        PlaylistAdapter playlistAdapter = this.playlistAdapter;
        boolean booleanValue = bool.booleanValue();
        NextUpCardView nextUpCardView = this.view;
        if (booleanValue) {
            RelatedPlaylistPresenter relatedPlaylistPresenter = playlistAdapter.listener;
            // relatedCount and countdownSeconds are read from the presenter each time the flag
            // turns true, so a later start picks up any new values.
            nextUpCardView.startCountdown(relatedPlaylistPresenter.relatedCount, relatedPlaylistPresenter.countdownSeconds);
            return;
        }
        nextUpCardView.cancelCountdown();
    }
}
