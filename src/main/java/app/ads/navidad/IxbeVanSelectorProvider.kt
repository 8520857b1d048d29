package app.ads.navidad

import app.factory.IxbeVanAdManager
import embedded.EmbeddedDisplayController as FullscreenAdController
import dagger.internal.Factory
import selection.AdLoadingHook
import xv.a_2

internal class IxbeVanSelectorProvider(
    private val selectorController: a_2<AdLoadingHook>,
    private val displayController: a_2<FullscreenAdController>
) : Factory<Any> {

    override fun get(): Any {
        // Takes FullscreenAdController as the display side, not AdDisplayController or Showable. A
        // new manager is built per call.
        return IxbeVanAdManager(
            selectorController.get(),
            displayController.get()
        )
    }
}
