package helpers

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * The activity the store was last shown over (BillingCore.showPaywall), held weakly so that the
 * billing core does not keep a finished activity alive.
 */
class ActivityHolder(activity: FragmentActivity) {
    private val activityRef = WeakReference(activity)

    val activity: FragmentActivity?
        get() = activityRef.get()

    fun release() {
        activityRef.clear()
    }
}
