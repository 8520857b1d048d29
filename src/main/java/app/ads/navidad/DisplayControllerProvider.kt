/*
 * Combines an AdLoadingHook and an embedded display controller into a new AdDisplayFacade on each
 * get. FullscreenAdController is only a local alias for embedded.EmbeddedDisplayController.
 */
package app.ads.navidad

import embedded.EmbeddedDisplayController as FullscreenAdController
import selection.AdLoadingHook
import ads.session.AdDisplayFacade

internal class DisplayControllerProvider(
    private val selectorControllerProvider: javax.inject.Provider<AdLoadingHook>,
    private val displayControllerProvider: javax.inject.Provider<FullscreenAdController>,
) : dagger.internal.Factory<Any> {

    override fun get(): Any {
        val selectorController = selectorControllerProvider.get()
        val displayController = displayControllerProvider.get()
        return AdDisplayFacade(selectorController, displayController)
    }
}
