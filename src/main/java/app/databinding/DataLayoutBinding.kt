/*
 * Inflates data_layout without attaching it to a parent, then looks up six child views by id,
 * wrapping the progress bar in a nested binding. A missing id throws at once with a
 * NullPointerException naming the resource, so a layout edit that drops a view fails at inflation,
 * not at a later access.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.talkingtomtimerush.R

/**
 * The views of layout data_layout that DataFragment binds: its screen's content container over a
 * background, the loading indicator, and the error status with its retry button.
 */
class DataLayoutBinding private constructor(
    override val root: ConstraintLayout,
    val background: View,
    val container: FrameLayout,
    val loadingState: LoadingStateBinding,
    val statusContainer: LinearLayout,
    val callToAction: TextView,
    val retryButton: Button,
) : ViewBinding {

    /** The loading indicator included in data_layout. */
    class LoadingStateBinding(override val root: ProgressBar) : ViewBinding {
        /**
         * The nested binding's root is the progress bar itself, so this returns the same view.
         */
        val loadingView: ProgressBar get() = root
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): DataLayoutBinding {
            // Passing false leaves attaching the root to the caller; the parent only supplies
            // layout params.
            val root = inflater.inflate(R.layout.data_layout, parent, false) as ConstraintLayout
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are positional and must follow the constructor's parameter order.
            return DataLayoutBinding(
                root, find(R.id.background), find(R.id.container), LoadingStateBinding(find(R.id.loadingView)),
                find(R.id.statusContainer), find(R.id.callToAction), find(R.id.retryButton)
            )
        }
    }
}
