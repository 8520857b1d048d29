package app.showcase

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.z_2
import app.list.AdapterItem
import app.list.BindingViewHolder
import app.messaging.MessageCallback
import binding.RecyclerTextBinding
import com.ixtenix.talkingtomtimerush.R
import ui.playlist.adapter.LandingPlaylistAdapter

class PlaylistItem2(
    val playlistId: String,
    val title: String,
    val adapter: LandingPlaylistAdapter,
    val tracker: MessageCallback,
) : AdapterItem() {

    override fun createFactory(): Factory<BindingViewHolder<RecyclerTextBinding>> =
        PlaylistFactory()

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        // Assumes the holder was built by PlaylistFactory.
        viewHolder as BindingViewHolder<RecyclerTextBinding>
        with(viewHolder.binding) {
            text.text = title
            recycler.apply {
                // A new layout manager is set each time the recycled view is bound.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Cleared on every bind so that no listener left from an earlier bind of this view
                // remains when z_2 is attached.
                onFlingListener = null

                adapter = this@PlaylistItem2.adapter
                z_2().attachToRecyclerView(this)
            }

            // content is the same view as the root, so a tap anywhere on the item sends the
            // message.
            content.setOnClickListener { tracker(ClickSeeAllPlaylistMessage(playlistId, title)) }
        }
    }

    class PlaylistFactory : Factory<BindingViewHolder<RecyclerTextBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<RecyclerTextBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_showcase_playlist, parent, false)
            // Id of the first required child view that could not be found
            var id = R.id.imgArrowRight
            // imgArrowRight is only checked, not kept. If the arrow and the recycler are present
            // but the title is missing, id ends as tvLandingPlaylistTitle.
            if ((y6.b_2.a(R.id.imgArrowRight, view) as ImageView?) != null) {
                id = R.id.recyclerViewLandingPlaylist
                val recyclerView = y6.b_2.a(R.id.recyclerViewLandingPlaylist, view) as RecyclerView?
                if (recyclerView != null) {
                    val layout = view as ConstraintLayout
                    val titleView = y6.b_2.a(R.id.tvLandingPlaylistTitle, view) as TextView?
                    if (titleView != null) {
                        // The root layout fills both the root and the content slots.
                        return BindingViewHolder(RecyclerTextBinding(layout, recyclerView, layout, titleView))
                    }
                    id = R.id.tvLandingPlaylistTitle
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
