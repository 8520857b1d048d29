package app.ads.navidad

import ads.splash.HotSplashAdHandler
import splashdisplay.SplashDisplayController as Showable
import dagger.internal.Factory
import selection.AdLoadingHook
import xv.a_2

internal class HotSplashSelectorProvider(
    private val selectorController: a_2<AdLoadingHook>,
    private val displayController: a_2<Showable>
) : Factory<Any> {

    override fun get(): Any {
        // Same inputs as MrecSelectorProvider, but builds a HotSplashAdHandler instead of a
        // SplashAdHandler.
        return HotSplashAdHandler(
            selectorController.get(),
            displayController.get()
        )
    }
}
