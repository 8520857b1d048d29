/*
 * Keeps one DisplayObstructions per activity, built on first request by invoking
 * ActivityMultiCallback(activity, 2) and reused from an activity-scoped cache afterwards.
 */
package obstructions

import androidx.fragment.app.FragmentActivity
import app.felis.main.ActivityMultiCallback
import app.util2.ActivityScopedCache

object ObstructionsHolder {
    private val cache = ActivityScopedCache<DisplayObstructions>()

    fun forActivity(activity: FragmentActivity) = cache
        .getOrCreate(activity) { ActivityMultiCallback(activity, 2)() as DisplayObstructions }
}
