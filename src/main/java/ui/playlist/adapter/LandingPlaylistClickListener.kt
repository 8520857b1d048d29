/*
 * Sends a tile click to the callback with the holder's current playlist id, and does nothing while
 * that id is null.
 */
package ui.playlist.adapter

import android.view.View

internal class LandingPlaylistClickListener(
    private val holder: LandingPlaylistAdapter.LandingPlaylistViewHolder,
    private val onClick: (String) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.playlistId?.let(onClick::invoke)
    }
}
