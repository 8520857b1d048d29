/*
 * Builds the player info row of a RecyclerView: a title, a description and a container for an MREC
 * ad. PlayerInfoFactory inflates the layout and looks up its four child views, failing if any is
 * absent; onBind then writes the texts and asks the MrecController to show the ad for the player
 * screen inside the container. The fragment passed in is handed on to that controller on every
 * bind.
 */
package ui.home.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.mrec.AdScreen
import app.mrec.MrecController
import app.viewbinding.FrameTextsBinding
import com.ixtenix.talkingtomtimerush.R
import ui.adapters.AdapterItem
import ui.adapters.BindingViewHolder

class PlayerInfoItem(
    val fragment: Fragment,
    val mrec: MrecController,
    val title: String,
    val description: String
) : AdapterItem() {

    override fun createFactory(): AdapterItem.BindingViewHolderFactory<BindingViewHolder<FrameTextsBinding>> =
        PlayerInfoFactory()
    /**
     * Expects a holder made by PlayerInfoFactory; the code puts title into secondText and
     * description into firstText.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as BindingViewHolder<FrameTextsBinding>).binding.apply {
            secondText.text = title
            firstText.text = description
            // Runs again each time the holder is bound, including after it has been recycled.
            mrec.show(fragment, AdScreen.Player, mrecContainer)
        }
    }

    class PlayerInfoFactory : AdapterItem.BindingViewHolderFactory<BindingViewHolder<FrameTextsBinding>> {

        override fun create(parent: ViewGroup): BindingViewHolder<FrameTextsBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player_info, parent, false)
            // Tracks the id of the view being looked up, for the error message
            var id = R.id.mrecContainer
            val mrecContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.mrecContainer)
            // Lookups are nested so that id holds the first missing view: for example, if the
            // container and txtNextUp are found but txtPlayerDescription is not, the throw below
            // names txtPlayerDescription.
            if (mrecContainer != null) {
                id = R.id.txtNextUp
                val nextUpView = ViewBindings.findChildViewById<TextView>(view, R.id.txtNextUp)
                if (nextUpView != null) {
                    id = R.id.txtPlayerDescription
                    val descriptionView = ViewBindings.findChildViewById<TextView>(view, R.id.txtPlayerDescription)
                    if (descriptionView != null) {
                        id = R.id.txtPlayerTitle
                        val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.txtPlayerTitle)
                        if (titleView != null) {
                            return BindingViewHolder(
                                FrameTextsBinding(view as ConstraintLayout, mrecContainer, nextUpView, descriptionView, titleView)
                            )
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

    }
}
