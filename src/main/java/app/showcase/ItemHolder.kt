/*
 * Holds a recycled view whose root is the binding's rootFrame.
 */
package app.showcase

import androidx.recyclerview.widget.RecyclerView
import binding.FrameBinding

class ItemHolder(val binding: FrameBinding) : RecyclerView.ViewHolder(binding.rootFrame) {

    companion object
}
