package app.ads.navidad

import ads.news.ZenmeViaAdsController
import display.FullscreenDisplayController as AdDisplayController
import iv.c_2
import selection.AdLoadingHook
import xv.a_2

/**
 * AdDisplayController here is the adunits type, unlike the banner.ads one in
 * SelectorDisplayFactory.
 */
internal class ControllerPairFactory(
    @JvmField val selectorController: a_2<AdLoadingHook>,
    @JvmField val displayController: a_2<AdDisplayController>,
): c_2<ZenmeViaAdsController> {
    override fun get(): ZenmeViaAdsController {
        return ZenmeViaAdsController(
            selectorController=selectorController.get(),
            displayController=displayController.get()
        )
    }
}
