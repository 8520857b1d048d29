/*
 * Passes the holder's current mediaId to the callback on click and skips a null one.
 */
package app.playlist

import android.view.View

class ItemClickListener(
    private val holder: PlaylistAdapter.PlaylistViewHolder,
    private val onClick: (String) -> Unit
): View.OnClickListener {

    override fun onClick(view: View?) {
        holder.mediaId?.let(onClick)
    }
}
