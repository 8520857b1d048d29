/*
 * Creates a ManagedAdSelector per call from an activity-aware loader and an AdUnitController. The
 * controller is cast from an untyped provider, so any other type throws ClassCastException.
 */
package app.ads.provider2

import ads.selection.ActivityAwareLoader
import app.ads2.AdUnitController
import nativeselection.ManagedAdSelector
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2

class SelectorDisplayProviderThird(
    val selectorController: inject.Provider2<ActivityAwareLoader>,
    val displayController: ContextProvider,
) : Provider2 {
    override fun get(): Any {
        val selector = selectorController.get()
        val display = displayController.get() as AdUnitController
        return ManagedAdSelector(selector, display)
    }
}
