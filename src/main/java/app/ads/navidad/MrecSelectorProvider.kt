package app.ads.navidad

import ads.splash.SplashAdHandler
import splashdisplay.SplashDisplayController as Showable
import dagger.internal.Factory
import selection.AdLoadingHook
import xv.a_2

internal class MrecSelectorProvider(
    private val selectorController: a_2<AdLoadingHook>,
    private val displayController: a_2<Showable>
) : Factory<Any> {

    override fun get(): Any {
        // Builds a SplashAdHandler, not an MREC-specific type, from the hook and a Showable.
        return SplashAdHandler(
            selectorController.get(),
            displayController.get()
        )
    }
}
