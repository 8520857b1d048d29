/*
 * Wraps a view binding in a RecyclerView holder whose item view is the binding's root.
 */
package app.list

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingViewHolder<out T : ViewBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
