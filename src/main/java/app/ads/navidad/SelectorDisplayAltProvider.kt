/*
 * Pairs an AdLoadingHook with a banner AdDisplayController into a new AdShowCoordinator on each
 * get. The wiring is identical to SelectorDisplayProvider.
 */
package app.ads.navidad

import banner.ads.AdDisplayController
import app.ads.display.AdShowCoordinator
import selection.AdLoadingHook

class SelectorDisplayAltProvider(
    private val selectorControllerProvider: javax.inject.Provider<AdLoadingHook>,
    private val displayControllerProvider: javax.inject.Provider<AdDisplayController>,
) : dagger.internal.Factory<Any> {

    override fun get(): Any {
        val selectorController = selectorControllerProvider.get()
        val displayController = displayControllerProvider.get()
        return AdShowCoordinator(selectorController, displayController)
    }
}
