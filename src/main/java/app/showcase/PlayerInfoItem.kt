/*
 * Shows the title and description beneath the video player and calls showMrec to fill the item's
 * frame. PlayerInfoFactory inflates item_player_info and checks four child views in a fixed order.
 * It builds a FrameTwoTextBinding only when all four are present, and otherwise throws with the id
 * of the first one that is missing. onBind fills the two texts and passes player, the Player
 * placement and the frame to playbackController.
 */
package app.showcase

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.list.AdapterItem
import app.list.BindingViewHolder
import binding.FrameTwoTextBinding
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import com.ixtenix.talkingtomtimerush.R
import io.AdPlacement
import io.MrecController

internal class PlayerInfoItem(
    val player: PlayerFragment,
    val playbackController: MrecController,
    val title: String,
    val description: String
) : AdapterItem<RecyclerView.ViewHolder>() {

    override fun createFactory(): Factory<BindingViewHolder<FrameTwoTextBinding>> =
        PlayerInfoFactory()

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as BindingViewHolder<FrameTwoTextBinding>

        with(viewHolder.binding) {
            secondText.text = title
            firstText.text = description
            // This runs on every bind, including when a recycled holder is bound again, so
            // showMrec is called once per bind with the same frame.
            playbackController.showMrec(player, AdPlacement.Player, frame)
        }
    }

    class PlayerInfoFactory : Factory<BindingViewHolder<FrameTwoTextBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<FrameTwoTextBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player_info, parent, false)
            // Id of the first required child view that could not be found
            var id = R.id.mrecContainer
            val mrecContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.mrecContainer)
            if (mrecContainer != null) {
                id = R.id.txtNextUp
                // txtNextUp is only checked for presence and is not stored in the binding.
                if ((ViewBindings.findChildViewById<TextView>(view, R.id.txtNextUp)) != null) {
                    id = R.id.txtPlayerDescription
                    val descriptionView = ViewBindings.findChildViewById<TextView>(view, R.id.txtPlayerDescription)
                    if (descriptionView != null) {
                        id = R.id.txtPlayerTitle
                        val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.txtPlayerTitle)
                        if (titleView != null) {
                            // The description view is passed before the title view, and onBind
                            // depends on this order when it writes firstText and secondText.
                            return BindingViewHolder(
                                FrameTwoTextBinding(
                                    view as ConstraintLayout,
                                    mrecContainer,
                                    descriptionView,
                                    titleView
                                )
                            )
                        }
                    }
                }
            }
            // Reached when any lookup fails, with id naming the first missing view. For example,
            // if mrecContainer is found but txtNextUp is not, id is still R.id.txtNextUp.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
