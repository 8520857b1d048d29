/*
 * Pairs an activity-aware loader with an ad show handler in a new InterstitialShowCoordinator per
 * call, passing the loader first. Both inputs come from typed providers.
 */
package app.ads.provider2

import ads.selection.ActivityAwareLoader
import app.dispatch2.AdShowHandler
import app.activity.injection.Provider2
import app.ads.show.InterstitialShowCoordinator

class SelectorDisplayProviderAlt(
    val selectorController: inject.Provider2<ActivityAwareLoader>,
    val displayController: inject.Provider2<AdShowHandler>,
) : Provider2 {
    override fun get(): Any {
        val selector = selectorController.get()
        val display = displayController.get()
        return InterstitialShowCoordinator(selector, display)
    }
}
