/*
 * Lists playlist entries in a RecyclerView as image-and-text rows, except entries with feedId
 * "ads.mrec", which become empty frames that the MrecController fills with an ad. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching binding and onBindViewHolder fills it.
 * The diff rules are the same as in PlaylistAdapter.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.mrec.AdScreen
import app.mrec.MrecController
import app.viewbinding.FrameOnlyBinding
import app.viewbinding.ImageTextBinding
import ui.home.items.BindingHolder
import ui.home.items.SelectableTextHolder
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import externallinks.loadUrl
import y1.ListAdapterBase

class PlaylistRecyclerAdapter(
    private val fragment: Fragment,
    private val mrec: MrecController,
    private val onClick: (String) -> Unit
) : ListAdapterBase<PlaylistData, RecyclerView.ViewHolder>(PlaylistItemDiffCallback()) {

    class PlaylistItemDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
        override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData) =
            oldItem.title == newItem.title && oldItem.image == newItem.image

        override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData)
            = oldItem.title == newItem.title
    }

    override fun getItemViewType(position: Int): Int {
        val item = requireNotNull(getItem(position)) { "Item is null" }
        // A null item throws IllegalArgumentException, feedId "ads.mrec" gives 1 (ad frame) and
        // any other value gives 0 (content row).
        return if (item.feedId == "ads.mrec") 1 else 0
    }

    /**
     * These cases must match the numbers from getItemViewType, and anything else throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when(viewType) {
        0 -> {
            SelectableTextHolder(
                ImageTextBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        1 -> BindingHolder(
            FrameOnlyBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

        else -> throw IllegalStateException("Unknown view type: '$viewType'")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelectableTextHolder) {
            with(requireNotNull(getItem(position)) { "Invalid state" }) {
                // Both are set on every bind, so a recycled holder never keeps the previous
                // entry's id or callback.
                holder.text = mediaId
                holder.onItemClick = onClick
                holder.binding.run {
                    labelText.text = title
                    iconImage.loadUrl(image)
                }
            }
        } else if (holder is BindingHolder) {
            // Ad frames use no item data, and each bind asks the controller to show the
            // playlist-screen ad in the frame's root view.
            mrec.show(fragment, AdScreen.Playlist, holder.binding.root)
        } else {
            throw IllegalStateException("Unknown view holder: '$holder'")
        }
    }
}
