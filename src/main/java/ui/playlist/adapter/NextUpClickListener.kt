/*
 * Passes a next-up row click to the callback with the holder's bound id, and ignores the click
 * while that id is null.
 */
package ui.playlist.adapter

import android.view.View

internal class NextUpClickListener(
    private val holder: NextUpAdapter.NextUpViewHolder,
    private val onClick: (String) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.playlistId?.let(onClick::invoke)
    }
}
