/*
 * Builds an IxbeVanShowAdapter from a loader and a display; the display comes from an untyped
 * provider and is cast to AdDisplay, so a different binding fails with ClassCastException.
 */
package app.ads.provider2

import ads.selection.ActivityAwareLoader
import app.display.AdDisplay
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import ixbevan.IxbeVanShowAdapter

class IxbeVanShowAdapterProvider(
    val selectorControllerProvider: inject.Provider2<ActivityAwareLoader>,
    val displayControllerProvider: ContextProvider
) : Provider2 {
    override fun get(): IxbeVanShowAdapter =
        IxbeVanShowAdapter(selectorControllerProvider.get(),
                displayControllerProvider.get() as AdDisplay)
}
