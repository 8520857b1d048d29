/*
 * Supplies an AdShowCoordinator from an AdLoadingHook and the banner.ads AdDisplayController. Each
 * time get() runs it resolves both providers and constructs a new coordinator, just as
 * SelectorDisplayFactory does.
 */
package app.ads.navidad

import app.ads.display.AdShowCoordinator
import banner.ads.AdDisplayController
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

class SelectorDisplayProvider2(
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
