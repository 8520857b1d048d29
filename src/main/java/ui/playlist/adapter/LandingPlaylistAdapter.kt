/*
 * Binds playlist entries into landing tiles that show a title and a thumbnail. Each view holder
 * keeps the id of the playlist it currently shows, and the holder's LandingPlaylistClickListener
 * reads that id on tap and passes it to onElementClick. List updates are diffed by
 * LandingPlaylistDiffCallback, which matches rows by mediaId and redraws them only when the title
 * or image changes.
 */
package ui.playlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.common.loadUrl

import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.talkingtomtimerush.R

import pagedlist.AsyncListAdapter

/**
 * Each landing tile shows a title and thumbnail, and a click passes the playlist id to
 * onElementClick.
 */
class LandingPlaylistAdapter(private val onElementClick: (String) -> Unit):
    AsyncListAdapter<PlaylistData, RecyclerView.ViewHolder>(LandingPlaylistDiffCallback()) {

    /**
     * Every holder gets the same onElementClick, so the click listener is attached once here
     * rather than on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return LandingPlaylistViewHolder(
            layoutInflater.inflate(R.layout.item_showcase_playlist_item, parent, false),
                    onElementClick
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! throws if getItem returns null for this position, whereas NextUpAdapter skips the
        // bind instead.
        val item = getItem(position)!!
        (holder as LandingPlaylistViewHolder).apply {
            // This must be set on every bind because holders are recycled, and the listener reads
            // it only when clicked, so a stale value would open the previously shown playlist.
            playlistId = item.mediaId
            title.text = item.title
            thumbnail.loadUrl(item.image)
        }
    }

    /**
     * Identity is the playlist id, so two playlists with the same title stay two rows.
     */
    internal class LandingPlaylistDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
        override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean =
            oldItem.mediaId == newItem.mediaId

        /**
         * Only title and image are compared because they are the only fields drawn, so a change to
         * any other field does not rebind the row.
         */
        override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean =
            oldItem.title == newItem.title && oldItem.image == newItem.image
    }


    internal class LandingPlaylistViewHolder(itemView: View, onClick: (String) -> Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! makes holder creation fail at once if the layout lacks this view.
         */
        val title: TextView = itemView.findViewById(R.id.txtLandingPlaylistTitle)!!
        val thumbnail: ImageView = itemView.findViewById(R.id.imgLandingPlaylistThumbnail)!!

        /**
         * This stays null until the first bind, and the click listener ignores taps while it is
         * null.
         */
        var playlistId: String? = null
        init {
            itemView.setOnClickListener(
                    LandingPlaylistClickListener(
                            this,
                            onClick
                    )
            )
        }

    }
}
