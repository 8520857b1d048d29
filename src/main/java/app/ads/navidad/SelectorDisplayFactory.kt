/*
 * Supplies an AdShowCoordinator pairing an AdLoadingHook with the banner AdDisplayController, both
 * resolved on each get() call. SelectorDisplayProvider2 builds the same thing from the same
 * inputs.
 */
package app.ads.navidad

import app.ads.display.AdShowCoordinator
import banner.ads.AdDisplayController
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

class SelectorDisplayFactory(
    @JvmField val selectorController: Provider<AdLoadingHook>,
    @JvmField val displayController: Provider<AdDisplayController>,
): Factory<AdShowCoordinator> {
    override fun get(): AdShowCoordinator {
        return AdShowCoordinator(
            selectorController=selectorController.get(),
            displayController=displayController.get()
        )
    }
}
