/*
 * Shows one playlist as a RecyclerView row: a caption and a horizontally scrolling list backed by
 * a PlaylistAdapter2. PlaylistFactory inflates the row and checks for its arrow image, inner list
 * and title view; onBind then sets the caption, gives the inner list a fresh horizontal
 * LinearLayoutManager and the pagingAdapter, and wires a click that reports playlistId to
 * onTitleClick.
 */
package ui.home.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.z_2
import androidx.viewbinding.ViewBindings
import app.playlist.PlaylistAdapter2
import app.viewbinding.ListTextBinding
import com.ixtenix.talkingtomtimerush.R
import ui.adapters.AdapterItem
import ui.adapters.BindingViewHolder

class PlaylistItem2(
    val playlistId: String,
    val title: String,
    val pagingAdapter: PlaylistAdapter2,
    val onTitleClick: ((String) -> Unit)
) : AdapterItem() {

    override fun createFactory(): AdapterItem.BindingViewHolderFactory<BindingViewHolder<ListTextBinding>> =
        PlaylistFactory()

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as BindingViewHolder<ListTextBinding>).binding.apply {
            captionText.text = title
            listView.layoutManager = LinearLayoutManager(listView.context, LinearLayoutManager.HORIZONTAL, false)
            // Clears any fling listener the list still holds from an earlier bind of this recycled
            // holder.
            listView.onFlingListener = null
            listView.adapter = pagingAdapter
            z_2().a(listView)
            contentLayout.setOnClickListener { onTitleClick(playlistId) }
        }
    }

    class PlaylistFactory : AdapterItem.BindingViewHolderFactory<BindingViewHolder<ListTextBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<ListTextBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_showcase_playlist, parent, false)
            // Tracks the id of the view being looked up, for the error message
            var id = R.id.imgArrowRight
            val arrowImage = ViewBindings.findChildViewById<ImageView>(view, R.id.imgArrowRight)
            // Each nested check leaves id naming the view that was looked up last, so a missing
            // recyclerViewLandingPlaylist, for example, reaches the throw below with id set to
            // that view.
            if (arrowImage != null) {
                id = R.id.recyclerViewLandingPlaylist
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewLandingPlaylist)
                if (recyclerView != null) {
                    val layout = view as ConstraintLayout
                    id = R.id.tvLandingPlaylistTitle
                    val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.tvLandingPlaylistTitle)
                    if (titleView != null) {
                        // The root ConstraintLayout is passed twice to ListTextBinding, once as
                        // the root and again in a second slot.
                        return BindingViewHolder(ListTextBinding(layout, arrowImage, recyclerView, layout, titleView))
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
