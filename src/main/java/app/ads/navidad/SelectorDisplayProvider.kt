/*
 * Creates an AdShowCoordinator from an AdLoadingHook and a banner.ads.AdDisplayController on each
 * get call. SelectorDisplayAltProvider builds the same pairing.
 */
package app.ads.navidad

import banner.ads.AdDisplayController
import app.ads.display.AdShowCoordinator
import selection.AdLoadingHook

class SelectorDisplayProvider(
    private val selectorControllerProvider: javax.inject.Provider<AdLoadingHook>,
    private val displayControllerProvider: javax.inject.Provider<AdDisplayController>,
) : dagger.internal.Factory<Any> {
    override fun get(): Any {
        val selectorController: AdLoadingHook = selectorControllerProvider.get()
        val displayController: AdDisplayController = displayControllerProvider.get()
        return AdShowCoordinator(selectorController, displayController)
    }
}
