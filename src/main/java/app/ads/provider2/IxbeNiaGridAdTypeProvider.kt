/*
 * Builds an IxbeNiaGridAdType from a loader and an AdShowHandler; both come from typed providers,
 * so no cast is needed, and each get returns a new instance.
 */
package app.ads.provider2

import ads.gamewallgrid.IxbeNiaGridAdType
import ads.selection.ActivityAwareLoader
import app.dispatch2.AdShowHandler
import app.activity.injection.Provider2

class IxbeNiaGridAdTypeProvider(
    val selectorControllerProvider: inject.Provider2<ActivityAwareLoader>,
    val displayProvider: inject.Provider2<AdShowHandler>
) : Provider2 {
    override fun get(): IxbeNiaGridAdType =
        IxbeNiaGridAdType(selectorControllerProvider.get(),
                displayProvider.get())
}
