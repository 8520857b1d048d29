/*
 * Builds an AdPresenter from a loader and a display, fetching both from their providers on each
 * get call.
 */
package app.ads.provider2

import ads.observer.AdPresenter
import ads.selection.ActivityAwareLoader
import app.display.AdDisplay
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2

class AdPresenterProvider(val selectorControllerProvider: inject.Provider2<ActivityAwareLoader>, val displayControllerProvider: ContextProvider) : Provider2 {
    /**
     * The display provider is untyped, so a binding that is not an AdDisplay throws
     * ClassCastException here.
     */
    override fun get(): AdPresenter =
        AdPresenter(
                selectorControllerProvider.get(),
                displayControllerProvider.get() as AdDisplay
            )
}
