/*
 * Paging load-state adapter whose row is an inflated loading indicator, visible only while the
 * state is Loading. Each row gets the optional background resource when it is created.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtenix.talkingtomtimerush.R

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class LoadingStateAdapter(private val backgroundResId: Int? = null) :
    LoadStateAdapter<LoadingStateAdapter.LoadingViewHolder>() {

    override fun onBindViewHolder(holder: LoadingViewHolder, loadState: LoadState) {
        holder.showIfLoading(loadState)
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can attach the row itself; loadState is not
     * used here because visibility is set on bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        LoadingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ui_item_loading_indicator, parent, false).apply {
                    // With a null resource, the layout's own background is kept.
                    backgroundResId?.let { setBackgroundResource(it) }
                }
        )

    class LoadingViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun showIfLoading(loadState: LoadState) {
            // Only the Loading state shows the indicator. Every other state uses GONE, so the
            // row takes no space.
            view.visibility = if (loadState == LoadState.Loading) View.VISIBLE else View.GONE
        }
    }
}
