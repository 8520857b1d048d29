/*
 * Handles taps on regular playlist poster rows. With headerEnabled set, the position goes to
 * selectItem, shifted by one when firstSkipped hides the first item. Otherwise it goes unchanged
 * to playAtIndex.
 */
package app.ui.adapters;

import android.view.View;

import app.player.ui.RelatedPlaylistPresenter;

public final class OffsetClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final int position;

    public OffsetClickListener(PlaylistAdapter playlistAdapter, int i) {
        this.adapter = playlistAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter playlistAdapter = this.adapter;
        boolean z = playlistAdapter.headerEnabled;
        int i = this.position;
        RelatedPlaylistPresenter relatedPlaylistPresenter = playlistAdapter.listener;
        if (z) {
            // With firstSkipped set, row 0 shows items[1], so a tap on row 0 selects index 1.
            relatedPlaylistPresenter.selectItem(playlistAdapter.firstSkipped ? i + 1 : i);
        } else {
            relatedPlaylistPresenter.playAtIndex(i);
        }
    }
}
