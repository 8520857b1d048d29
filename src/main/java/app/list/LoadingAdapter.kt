/*
 * Provides a paging load-state footer that inflates a loading indicator. The indicator is visible
 * only while the state is Loading and is set to GONE for any other state. It can also apply an
 * optional background resource to each created view.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.talkingtomtimerush.R
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class LoadingAdapter(val backgroundResId: Int? = null) :
    LoadStateAdapter<LoadingAdapter.LoadingViewHolder>() {

    init {
        // The adapter starts as NotLoading, so no item is shown until a Loading or Error state
        // arrives.
        loadState = LoadState.NotLoading(false)
    }

    override fun onBindViewHolder(holder: LoadingViewHolder, loadState: LoadState) {
        // For an Error state the item exists, but its view is GONE.
        holder.view.visibility = if (loadState == LoadState.Loading) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ui_item_loading_indicator, parent, false)
        backgroundResId?.also { view.setBackgroundResource(it) }
        return LoadingViewHolder(view)
    }

    class LoadingViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
