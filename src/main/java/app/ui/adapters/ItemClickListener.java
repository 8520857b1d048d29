/*
 * Handles taps on the next-up card and routes the tapped position to the adapter's presenter. When
 * headerEnabled is set it calls selectItem, otherwise it calls playAtIndex. The flag is read at
 * click time, not when the listener is built.
 */
package app.ui.adapters;

import android.view.View;

import app.player.ui.RelatedPlaylistPresenter;

public final class ItemClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final int position;

    public ItemClickListener(PlaylistAdapter playlistAdapter, int i) {
        this.adapter = playlistAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter playlistAdapter = this.adapter;
        boolean z = playlistAdapter.headerEnabled;
        // This is the adapter position captured at bind time, passed on unchanged in both
        // branches.
        int i = this.position;
        RelatedPlaylistPresenter relatedPlaylistPresenter = playlistAdapter.listener;
        if (z) {
            relatedPlaylistPresenter.selectItem(i);
        } else {
            relatedPlaylistPresenter.playAtIndex(i);
        }
    }
}
