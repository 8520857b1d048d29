/*
 * Dagger factory that builds a HotSplashAdHandler from an AdLoadingHook and a
 * SplashDisplayController. It pulls one value from each provider per get() call, in argument
 * order.
 */
package app.ads.navidad

import ads.splash.HotSplashAdHandler
import splashdisplay.SplashDisplayController as Showable
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

internal class HotSplashSelectorProvider(
    private val selectorController: Provider<AdLoadingHook>,
    private val displayController: Provider<Showable>
) : Factory<Any> {

    override fun get(): Any {
        return HotSplashAdHandler(
            selectorController.get(),
            displayController.get()
        )
    }
}
