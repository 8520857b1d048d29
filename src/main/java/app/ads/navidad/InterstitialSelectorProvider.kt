/*
 * Dagger factory that combines an AdLoadingHook with the FullscreenDisplayController type that
 * InterstitialAdProvider2 builds. It produces an InterstitialSelectorDisplayController on each
 * get() call.
 */
package app.ads.navidad

import display.FullscreenDisplayController as AdDisplayController
import ads.interstitial.InterstitialSelectorDisplayController
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

internal class InterstitialSelectorProvider(
    private val selectorController: Provider<AdLoadingHook>,
    private val displayController: Provider<AdDisplayController>
) : Factory<Any> {

    override fun get(): Any {
        return InterstitialSelectorDisplayController(
            selectorController.get(),
            displayController.get()
        )
    }
}
