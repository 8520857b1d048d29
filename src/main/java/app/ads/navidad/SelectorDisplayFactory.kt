package app.ads.navidad

import app.ads.display.AdShowCoordinator
import banner.ads.AdDisplayController
import iv.c_2
import selection.AdLoadingHook
import xv.a_2

/**
 * Pairs the loading hook with the banner.ads AdDisplayController, not the adunits one used by
 * ControllerPairFactory.
 */
class SelectorDisplayFactory(
    @JvmField val selectorController: a_2<AdLoadingHook>,
    @JvmField val displayController: a_2<AdDisplayController>,
): c_2<AdShowCoordinator> {
    override fun get(): AdShowCoordinator {
        return AdShowCoordinator(
            selectorController=selectorController.get(),
            displayController=displayController.get()
        )
    }
}
