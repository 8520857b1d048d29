/*
 * Builds a LargeScreenActivityHandler for an activity. A single FoldStateProvider is kept per
 * activity in an activity-scoped cache, and fold-state collection is tied to the activity's
 * lifecycle scope, while each call returns a new handler.
 */
package largescreen

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util2.ActivityScopedCache

object LargeScreenHandlers {

    private val cache = ActivityScopedCache<FoldStateProvider>()

    fun createLargeScreenHandler(activity: FragmentActivity): LargeScreenActivityHandler =
        cache.getOrCreate(activity) {
            activity.requestAdapter(
                activityType = Activity::class.java,
            )
        }.let {
            LargeScreenActivityHandler(
                activity = activity,
                scope = activity.lifecycleScope,
                foldStateProvider = it,
            )
        }
}
