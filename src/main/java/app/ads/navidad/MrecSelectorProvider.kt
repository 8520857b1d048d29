/*
 * Dagger factory that builds a SplashAdHandler from an AdLoadingHook and a
 * SplashDisplayController. These are the same inputs HotSplashSelectorProvider passes to
 * HotSplashAdHandler.
 */
package app.ads.navidad

import ads.splash.SplashAdHandler
import splashdisplay.SplashDisplayController as Showable
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

internal class MrecSelectorProvider(
    private val selectorController: Provider<AdLoadingHook>,
    private val displayController: Provider<Showable>
) : Factory<Any> {

    override fun get(): Any {
        return SplashAdHandler(
            selectorController.get(),
            displayController.get()
        )
    }
}
