package ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixtenix.talkingtomtimerush.R

import androidx.paging.LoadState as y_2
import androidx.paging.LoadStateAdapter as z_2

class LoadingStateAdapter(private val backgroundResId: Int? = null) :
    z_2<LoadingStateAdapter.LoadingViewHolder>() {

    override fun onBindViewHolder(holder: LoadingViewHolder, loadState: y_2) {
        holder.showIfLoading(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: y_2) =
        LoadingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ui_item_loading_indicator, parent, false).apply {
                    // With no resource id, the inflated layout keeps the background from its XML.
                    backgroundResId?.let { setBackgroundResource(it) }
                }
        )

    class LoadingViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun showIfLoading(loadState: y_2) {
            // Only the Loading state shows the indicator. Every other state uses GONE, so the
            // row takes no space.
            view.visibility = if (loadState == y_2.Loading) View.VISIBLE else View.GONE
        }
    }
}
