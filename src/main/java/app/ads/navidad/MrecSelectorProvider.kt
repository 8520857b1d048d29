package app.ads.navidad

import ads.splash.SplashAdHandler
import splashdisplay.SplashDisplayController as Showable
import iv.c_2
import selection.AdLoadingHook
import xv.a_2

internal class MrecSelectorProvider(
    private val selectorController: a_2<AdLoadingHook>,
    private val displayController: a_2<Showable>
) : c_2<Any> {

    override fun get(): Any {
        // Builds a SplashAdHandler, not an MREC-specific type, from the hook and a Showable.
        return SplashAdHandler(
            selectorController.get(),
            displayController.get()
        )
    }
}
