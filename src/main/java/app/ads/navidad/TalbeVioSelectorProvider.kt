package app.ads.navidad

import display.FullscreenDisplayController as AdDisplayController
import ads.news.TalbeVioAdsController
import dagger.internal.Factory
import selection.AdLoadingHook
import xv.a_2

internal class TalbeVioSelectorProvider(
    private val selectorController: a_2<AdLoadingHook>,
    private val displayController: a_2<AdDisplayController>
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
