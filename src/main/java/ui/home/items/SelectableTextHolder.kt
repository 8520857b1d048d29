/*
 * Reports clicks on the binding's root layout by passing the holder's current text to onClick.
 */
package ui.home.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.ImageTextBinding

class SelectableTextHolder(
    val binding: ImageTextBinding
) : RecyclerView.ViewHolder(binding.rootLayout), View.OnClickListener {

    init {
        binding.rootLayout.setOnClickListener(this)
    }

    var text: String? = null

    lateinit var onClick: (text: String) -> Unit

    override fun onClick(view: View?) {
        // With text null the click is ignored; otherwise onClick must already be assigned.
        text?.let { onClick.invoke(it) }
    }

    companion object
}
