/*
 * Dagger factory that builds a TalbeVioAdsController from an AdLoadingHook and a display
 * FullscreenDisplayController. Its get() returns the controller typed as Any, so consumers must
 * cast it to the concrete controller type.
 */
package app.ads.navidad

import display.FullscreenDisplayController as AdDisplayController
import ads.news.TalbeVioAdsController
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

internal class TalbeVioSelectorProvider(
    private val selectorController: Provider<AdLoadingHook>,
    private val displayController: Provider<AdDisplayController>
) : Factory<Any> {

    override fun get(): Any {
        // Shares its inputs with SelectorDisplayProvider3. Only the built type,
        // TalbeVioAdsController, differs.
        return TalbeVioAdsController(
            selectorController.get(),
            displayController.get()
        )
    }
}
