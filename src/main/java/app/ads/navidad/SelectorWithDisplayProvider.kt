/*
 * Joins an AdLoadingHook with a fullscreen display controller into a new AdShowController on each
 * get. Here AdDisplayController aliases display.FullscreenDisplayController, not the banner type.
 */
package app.ads.navidad

import display.FullscreenDisplayController as AdDisplayController
import ads.show.AdShowController
import selection.AdLoadingHook

class SelectorWithDisplayProvider(
    private val selectorControllerProvider: javax.inject.Provider<AdLoadingHook>,
    private val displayControllerProvider: javax.inject.Provider<AdDisplayController>,
) : dagger.internal.Factory<Any> {
    public override fun get(): Any {
        val selector = selectorControllerProvider.get()
        val display = displayControllerProvider.get()
        return AdShowController(selector, display)
    }
}
