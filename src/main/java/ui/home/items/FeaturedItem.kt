/*
 * Shows one Featured entry as a clickable image in a RecyclerView list. createFactory supplies a
 * factory that inflates the item layout and checks for its image view, and onBind then fills the
 * holder that factory made. A click hands the entry's contentId to the onClick callback given at
 * construction.
 */
package ui.home.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.viewbinding.ImageOnlyBinding
import com.ixtenix.talkingtomtimerush.R
import externallinks.loadUrl
import featured.Featured
import ui.adapters.AdapterItem
import ui.adapters.BindingViewHolder

class FeaturedItem(
    val featured: Featured,
    val onClick: (contentId: String) -> Unit
) : AdapterItem() {

    override fun createFactory(): AdapterItem.BindingViewHolderFactory<BindingViewHolder<ImageOnlyBinding>> =
        FeaturedFactory()
    /**
     * Expects a holder built by FeaturedFactory; any other holder type fails the cast.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as BindingViewHolder<ImageOnlyBinding>).binding.iconImage.apply {
            loadUrl(featured.imageUrl)
            setOnClickListener {
                onClick(featured.contentId)
            }
        }
    }

    class FeaturedFactory : AdapterItem.BindingViewHolderFactory<BindingViewHolder<ImageOnlyBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<ImageOnlyBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_showcase_featured, parent, false)
            // Throws with the missing view's resource name rather than returning a holder with a
            // null image.
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.imageView)
                )
            return BindingViewHolder(ImageOnlyBinding(view as ConstraintLayout, imageView))
        }
    }
}
