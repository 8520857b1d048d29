/*
 * Dagger factory that builds an IxbeVanAdManager from an AdLoadingHook and the
 * EmbeddedDisplayController type that MrecAdProvider produces. That type is imported here under
 * the alias FullscreenAdController.
 */
package app.ads.navidad

import app.factory.IxbeVanAdManager
import embedded.EmbeddedDisplayController as FullscreenAdController
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

internal class IxbeVanSelectorProvider(
    private val selectorController: Provider<AdLoadingHook>,
    private val displayController: Provider<FullscreenAdController>
) : Factory<Any> {

    override fun get(): Any {
        return IxbeVanAdManager(
            selectorController.get(),
            displayController.get()
        )
    }
}
