package app.ads.navidad

import display.FullscreenDisplayController as AdDisplayController
import ads.show.AdShowController
import selection.AdLoadingHook

/**
 * Unlike SelectorDisplayProvider, this uses the adview display controller and returns an
 * AdShowController.
 */
class SelectorWithDisplayProvider(
    private val selectorControllerProvider: xv.a_2<AdLoadingHook>,
    private val displayControllerProvider: xv.a_2<AdDisplayController>,
) : dagger.internal.Factory<Any> {
    public override fun get(): Any {
        val selector = selectorControllerProvider.get()
        val display = displayControllerProvider.get()
        return AdShowController(selector, display)
    }
}
