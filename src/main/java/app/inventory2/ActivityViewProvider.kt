/*
 * Supplies a possibly null FoldStateProvider for the current activity, obtained from
 * LargeScreenHandlers.cache.getOrCreate with the activity and a SceneSwitchFunction0 built from
 * that same activity.
 */
package app.inventory2

import androidx.fragment.app.FragmentActivity
import dagger.internal.Factory
import largescreen.FoldStateProvider
import largescreen.LargeScreenHandlers
import app.felis.inventory.SceneSwitchFunction0
import javax.inject.Provider

class ActivityViewProvider(private val activityProvider: Provider<FragmentActivity>) :
    Factory<FoldStateProvider?> {
    override fun get(): FoldStateProvider? {
        val activity: FragmentActivity = activityProvider.get()
        return LargeScreenHandlers.cache.getOrCreate(
            activity,
            SceneSwitchFunction0(activity, 5)
        )
    }
}
