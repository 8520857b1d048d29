/*
 * Shows a playlist as a list that mixes playlist tiles with MREC ad slots, choosing each row's
 * type from the item's tags. Tile holders receive the item's id and the click handler on every
 * bind. Ad holders hand their root frame to mrecController, along with the fragment and the
 * Playlist placement. Diffing matches rows by mediaId and compares only title and image.
 */
package ui.playlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import binding.FrameBinding
import binding.ImageTextBinding

import app.common.loadUrl
import app.showcase.ClickableHolder
import app.showcase.ItemHolder

import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.talkingtomtimerush.R

import pagedlist.AsyncListAdapter

import io.AdPlacement
import io.MrecController

import androidx.viewbinding.ViewBindings

internal class PlaylistAdapter(
    private val fragment: PlaylistFragment,
    private val mrecController: MrecController,
    private val clickHandler: (String) -> Unit

) : AsyncListAdapter<PlaylistData, RecyclerView.ViewHolder>(PlaylistDiffCallback()) {

    // View types: 0 = playlist item, 1 = MREC ad
    override fun getItemViewType(position: Int): Int {
        // A null item throws here, so every position queried for its type must already hold data.
        val item = getItem(position) ?: throw IllegalArgumentException("Item is null")
        // Only the exact tag "ads.mrec" (the paging source's ad marker) becomes an ad row, and any
        // other item renders as a playlist tile.
        return if (item.tags == "ads.mrec") 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> {
                val view = layoutInflater.inflate(R.layout.item_playlist_playlist, parent, false)
                // missingId records which lookup failed. The thumbnail is checked before the
                // title, so the exception names the first view that is missing.
                var missingId = R.id.imgPlaylistThumbnail
                val thumbnail = ViewBindings.findChildViewById<ImageView>(view, R.id.imgPlaylistThumbnail)
                if (thumbnail != null) {
                    missingId = R.id.tvTitle
                    val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
                    if (titleView != null) {
                        // The root view is cast to ConstraintLayout, which throws if the layout's
                        // root is another type.
                        return ClickableHolder(ImageTextBinding(view as ConstraintLayout, thumbnail, titleView))
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            1 -> {
                val view = layoutInflater.inflate(R.layout.item_mrec, parent, false)
                    ?: throw NullPointerException("rootView")
                ItemHolder(FrameBinding(view as FrameLayout))
            }
            else -> throw IllegalStateException("Unknown view type: '$viewType'")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ClickableHolder -> {
                val item = getItem(position) ?: throw IllegalArgumentException("Invalid state")
                // The playlist id goes into the holder's url field, and the callback is reassigned
                // on each bind along with it.
                holder.url = item.mediaId
                holder.onClickCallback = clickHandler

                val item0 = holder.binding
                item0.text.text = item.title
                item0.image.loadUrl(item.image)
            }
            is ItemHolder -> {
                // This runs on every bind of an ad row, so scrolling the row back into view calls
                // showMrec again with the same frame.
                mrecController.showMrec(fragment, AdPlacement.Playlist, holder.binding.rootFrame)
            }
            else -> error("Unknown view holder: '$holder'")
        }
    }

    /**
     * Ad marker items go through this same rule, so they are also matched by mediaId and compared
     * only by title and image.
     */
    internal class PlaylistDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
        override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean =
            oldItem.mediaId == newItem.mediaId

        override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean =
            oldItem.title == newItem.title &&
                    oldItem.image == newItem.image
    }

}
