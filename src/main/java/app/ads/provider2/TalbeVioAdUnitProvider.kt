/*
 * Builds a TalbeVioAdUnit from a loader and an AdShowHandler; the handler's provider is untyped,
 * so a mismatched binding throws ClassCastException at get.
 */
package app.ads.provider2

import ads.selection.ActivityAwareLoader
import app.dispatch2.AdShowHandler
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import news.ads.TalbeVioAdUnit

class TalbeVioAdUnitProvider(
    val selectorControllerProvider: inject.Provider2<ActivityAwareLoader>,
    val displayProvider: ContextProvider
) : Provider2 {
    override fun get(): TalbeVioAdUnit =
        TalbeVioAdUnit(selectorControllerProvider.get(),
                displayProvider.get() as AdShowHandler)
}
