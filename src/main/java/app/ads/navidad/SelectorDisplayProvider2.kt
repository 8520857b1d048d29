package app.ads.navidad

import app.ads.display.AdShowCoordinator
import banner.ads.AdDisplayController
import dagger.internal.Factory
import selection.AdLoadingHook
import xv.a_2

/**
 * Builds an AdShowCoordinator from the same two inputs as SelectorDisplayFactory, using the
 * banner.ads AdDisplayController.
 */
class SelectorDisplayProvider2(
    @JvmField val selectorController: a_2<AdLoadingHook>,
    @JvmField val displayController: a_2<AdDisplayController>,
): Factory<AdShowCoordinator> {
    override fun get(): AdShowCoordinator {
        return AdShowCoordinator(
            selectorController=selectorController.get(),
            displayController=displayController.get()
        )
    }
}
