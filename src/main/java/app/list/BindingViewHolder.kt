package app.list

import androidx.recyclerview.widget.RecyclerView
import y6.a_2

/**
 * The holder's item view is the binding's root, so both refer to the same view.
 */
class BindingViewHolder<out T : a_2>(val binding: T) : RecyclerView.ViewHolder(binding.root)
