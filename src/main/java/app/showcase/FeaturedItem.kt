/*
 * Shows one featured entry as a single image loaded from item.imageUrl, and a tap on the image
 * calls onClick. FeaturedFactory inflates item_showcase_featured and wraps it in an ImageBinding
 * inside a BindingViewHolder. onBind casts the holder it gets back to that type, so it expects
 * holders made by this item's own factory.
 */
package app.showcase

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.loadUrl
import app.list.AdapterItem
import app.list.BindingViewHolder
import binding.ImageBinding
import com.ixtenix.talkingtomtimerush.R

class FeaturedItem(
    val item: featured.Featured,
    val onClick: () -> Unit
) : AdapterItem<RecyclerView.ViewHolder>() {

    override fun createFactory(): Factory<BindingViewHolder<ImageBinding>> =
        FeaturedFactory()

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as BindingViewHolder<ImageBinding>
        with(viewHolder.binding) {
            image.loadUrl(item.imageUrl)
            // The listener is set again on each bind and replaces the earlier one, so a recycled
            // view calls the onClick of the item it now shows.
            image.setOnClickListener { onClick() }
        }
    }

    class FeaturedFactory : Factory<BindingViewHolder<ImageBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<ImageBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_showcase_featured, parent, false)
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
            // A missing imageView fails at inflation with the resource name of the id, not later
            // in onBind.
            if (imageView == null) {
                val resourceName = view.resources.getResourceName(R.id.imageView)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return BindingViewHolder(ImageBinding(view as ConstraintLayout, imageView))
        }
    }
}
