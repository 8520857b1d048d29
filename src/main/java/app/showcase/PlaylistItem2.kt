/*
 * Shows one playlist as a title above a horizontal list of its entries that snaps to items, and a
 * tap on the item reports feedId through onClick. PlaylistFactory inflates item_showcase_playlist
 * and checks the arrow image, the inner RecyclerView and the title view before it builds a
 * RecyclerTextBinding. onBind sets the title, gives the inner list a horizontal layout manager and
 * the adapter passed to this item, and then attaches a new snap helper.
 */
package app.showcase

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.viewbinding.ViewBindings
import app.list.AdapterItem
import app.list.BindingViewHolder
import binding.RecyclerTextBinding
import com.ixtenix.talkingtomtimerush.R
import ui.playlist.adapter.LandingPlaylistAdapter

class PlaylistItem2(
    val feedId: String,
    val title: String,
    val adapter: LandingPlaylistAdapter,
    val onClick: (String) -> Unit,
) : AdapterItem<RecyclerView.ViewHolder>() {

    override fun createFactory(): Factory<BindingViewHolder<RecyclerTextBinding>> =
        PlaylistFactory()

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as BindingViewHolder<RecyclerTextBinding>
        with(viewHolder.binding) {
            text.text = title
            recycler.apply {
                // A new LinearLayoutManager is created on each bind and replaces the one from the
                // view's previous bind.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Cleared on every bind so that no listener left from an earlier bind of this view
                // remains when the snap helper is attached.
                onFlingListener = null

                // The inner list shows whatever adapter instance this item was built with, so that
                // adapter alone supplies its entries.
                adapter = this@PlaylistItem2.adapter
                // attachToRecyclerView throws IllegalStateException if the RecyclerView already
                // has an OnFlingListener, so this call must come after the reset above.
                LinearSnapHelper().attachToRecyclerView(this)
            }

            // content is the same view as the root, so a tap anywhere on the item opens the
            // playlist.
            content.setOnClickListener { onClick(feedId) }
        }
    }

    class PlaylistFactory : Factory<BindingViewHolder<RecyclerTextBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<RecyclerTextBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_showcase_playlist, parent, false)
            // Id of the first required child view that could not be found
            var id = R.id.imgArrowRight
            // The arrow image is only checked for presence and is not stored in the binding.
            if ((ViewBindings.findChildViewById<ImageView>(view, R.id.imgArrowRight)) != null) {
                id = R.id.recyclerViewLandingPlaylist
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewLandingPlaylist)
                if (recyclerView != null) {
                    val layout = view as ConstraintLayout
                    val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.tvLandingPlaylistTitle)
                    if (titleView != null) {
                        return BindingViewHolder(RecyclerTextBinding(layout, recyclerView, layout, titleView))
                    }
                    // Set only after the title lookup fails, so in this case the message names
                    // tvLandingPlaylistTitle.
                    id = R.id.tvLandingPlaylistTitle
                }
            }
            // For example, if imgArrowRight is missing, id is still R.id.imgArrowRight and the
            // message names it.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
