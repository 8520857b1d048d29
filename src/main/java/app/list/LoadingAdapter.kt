package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.talkingtomtimerush.R
import d6.k0_2
import d6.j0_2

class LoadingAdapter(val backgroundResId: Int? = null) :
    k0_2<LoadingAdapter.LoadingViewHolder>() {

    init {
        i = j0_2.c_2(false, null)
    }

    override fun onBindViewHolder(holder: LoadingViewHolder, loadState: j0_2) {
        // GONE instead of INVISIBLE, so the indicator takes no space while hidden.
        holder.view.visibility = if (loadState == j0_2.b_2) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: j0_2): LoadingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ui_item_loading_indicator, parent, false)
        // A background is applied only when an id was given; otherwise the layout's own background
        // stays.
        backgroundResId?.also { view.setBackgroundResource(it) }
        return LoadingViewHolder(view)
    }

    class LoadingViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
