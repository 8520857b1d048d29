/*
 * Holds one image-and-text row and, when its root layout is tapped, passes the current url to
 * onClickCallback; a tap while url is null does nothing.
 */
package app.showcase

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import binding.ImageTextBinding

class ClickableHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.rootLayout), View.OnClickListener{

    var url: String? = null

    /**
     * Must be assigned before any tap made while url is non-null, or reading the uninitialized
     * lateinit property throws.
     */
    lateinit var onClickCallback: (String) -> Any?

    init {
        binding.rootLayout.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        url?.let {
            onClickCallback.invoke(it)
        }
    }

    companion object
}
