/*
 * Wraps a FrameOnlyBinding in a RecyclerView view holder rooted at its rootFrame.
 */
package ui.home.items

import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.FrameOnlyBinding

class BindingHolder(val binding: FrameOnlyBinding) : RecyclerView.ViewHolder(binding.rootFrame) {

    companion object

}
