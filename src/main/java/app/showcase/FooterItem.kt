/*
 * Shows a footer line of text. FooterFactory inflates item_footer, whose root must itself be a
 * TextView, and passes that one view as both parts of a TextPairBinding. onBind then writes the
 * item's text into secondText.
 */
package app.showcase

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.AdapterItem
import app.list.BindingViewHolder
import binding.TextPairBinding
import com.ixtenix.talkingtomtimerush.R

class FooterItem(val text: String) : AdapterItem<RecyclerView.ViewHolder>() {

    override fun createFactory(): Factory<BindingViewHolder<TextPairBinding>> =
        FooterFactory()

    override fun onBind(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as BindingViewHolder<TextPairBinding>
        with(viewHolder.binding) {
            secondText.text = text
        }
    }

    class FooterFactory : Factory<BindingViewHolder<TextPairBinding>> {
        override fun create(parent: ViewGroup): BindingViewHolder<TextPairBinding> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)
                ?: throw NullPointerException("rootView")
            // If the layout's root is not a TextView, this cast throws ClassCastException.
            val textView = view as TextView
            // The same TextView fills both slots, so setting secondText changes the footer's only
            // view.
            return BindingViewHolder(TextPairBinding(textView, textView))
        }
    }
}
