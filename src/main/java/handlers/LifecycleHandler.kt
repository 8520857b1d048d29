package handlers

import androidx.fragment.app.FragmentActivity
import app.loading.Loader

/**
 * A plug-in that the activity's graph loads with the activity (at most one; none is bundled) and
 * that MainActivity releases when it is destroyed.
 */
interface LifecycleHandler : Loader<FragmentActivity> {
    fun release()
}
