/*
 * Supplies a ZenmeViaAdsController built from an AdLoadingHook and a display controller. In this
 * file AdDisplayController is an alias for display.FullscreenDisplayController, not the banner.ads
 * type of the same name used by SelectorDisplayFactory.
 */
package app.ads.navidad

import ads.news.ZenmeViaAdsController
import display.FullscreenDisplayController as AdDisplayController
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

internal class ControllerPairFactory(
    @JvmField val selectorController: Provider<AdLoadingHook>,
    @JvmField val displayController: Provider<AdDisplayController>,
): Factory<ZenmeViaAdsController> {
    override fun get(): ZenmeViaAdsController {
        return ZenmeViaAdsController(
            selectorController=selectorController.get(),
            displayController=displayController.get()
        )
    }
}
