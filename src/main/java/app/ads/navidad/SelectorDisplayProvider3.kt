/*
 * Dagger factory that builds an AdShowController from an AdLoadingHook and a display
 * FullscreenDisplayController. It fetches one value from each provider per get() call.
 */
package app.ads.navidad

import display.FullscreenDisplayController as AdDisplayController
import ads.show.AdShowController
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

internal class SelectorDisplayProvider3(
    private val selectorController: Provider<AdLoadingHook>,
    private val displayController: Provider<AdDisplayController>
) : Factory<Any> {

    override fun get(): Any {
        return AdShowController(
            selectorController.get(),
            displayController.get()
        )
    }
}
