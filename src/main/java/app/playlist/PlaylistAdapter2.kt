/*
 * Shows a list of PlaylistData rows, each with a title and a thumbnail loaded from its image URL,
 * and reports taps through clickAction. As a ListAdapter, it diffs each submitted list with
 * PlaylistDiffCallback, so rows are matched by mediaId and rebound only when the title or image
 * changes. Each holder keeps the bound mediaId in playlistId for its click listener.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ixbenia.holder.IxbeNiaClickListener
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.talkingtomtimerush.R
import androidx.recyclerview.widget.ListAdapter
import app.common.loadUrl

class PlaylistAdapter(private val clickAction: (String) -> Unit) :
    ListAdapter<PlaylistData, PlaylistAdapter.PlaylistViewHolder>(PlaylistDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_showcase_playlist_item, parent, false)!!

        return PlaylistViewHolder(view, clickAction)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playList = getItem(position)!!
        // This is set on every bind because holders are recycled; without it, a tap would report
        // the id of the row the holder showed before.
        holder.playlistId = playList.mediaId
        holder.title.text = playList.title

        holder.thumbnail.loadUrl(playList.image)
    }

    class PlaylistViewHolder(view: View, clickAction: (String) -> Unit) :
        RecyclerView.ViewHolder(view) {

        val thumbnail: ImageView = view.findViewById(R.id.imgLandingPlaylistThumbnail)!!
        val title: TextView = view.findViewById(R.id.txtLandingPlaylistTitle)!!
        /**
         * Stays null until the holder is first bound.
         */
        var playlistId: String? = null

        init {
            // The holder itself and clickAction are handed to the click listener, which is
            // attached once per created view.
            view.setOnClickListener(IxbeNiaClickListener(this, clickAction, 1))
        }
    }

    class PlaylistDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
        override fun areItemsTheSame(
            oldItem: PlaylistData,
            newItem: PlaylistData
        ): Boolean {
            // Rows are matched by playlist id, so two playlists sharing a title stay two items.
            return oldItem.mediaId == newItem.mediaId
        }

        override fun areContentsTheSame(
            oldItem: PlaylistData,
            newItem: PlaylistData
        ): Boolean {
            // Only title and image are compared, so a change to any other field of an item with
            // the same mediaId does not rebind its row.
            return oldItem.title == newItem.title &&
                oldItem.image == newItem.image
        }
    }
}
