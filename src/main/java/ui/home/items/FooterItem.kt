/*
 * Shows a single line of footer text as a RecyclerView item, inflating the footer layout through
 * FooterFactory and setting the text in onBind.
 */
package ui.home.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.TwoTextBinding
import com.ixtenix.talkingtomtimerush.R
import java.util.Objects
import ui.adapters.AdapterItem
import ui.adapters.BindingViewHolder

class FooterItem(
    val text: String
) : AdapterItem() {

    override fun createFactory(): AdapterItem.BindingViewHolderFactory<BindingViewHolder<TwoTextBinding>> =
        FooterFactory()
    /**
     * Expects a holder made by FooterFactory.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as BindingViewHolder<TwoTextBinding>).binding.subtitleView.text = text
    }

    class FooterFactory : AdapterItem.BindingViewHolderFactory<BindingViewHolder<TwoTextBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<TwoTextBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)
            // The layout's root must itself be a TextView or this cast fails; that one view then
            // fills both slots of TwoTextBinding.
            val textView = Objects.requireNonNull(view, "rootView") as TextView
            return BindingViewHolder(TwoTextBinding(textView, textView))
        }
    }
}
