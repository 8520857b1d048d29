/*
 * Builds a new NavidadCoreDisplay per get from the AdUnitStorage returned by the injected storage
 * provider, caching nothing.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import com.ixtenix.inventory.navidad.core.display.NavidadCoreDisplay
import app.activity.injection.Provider2

class NavidadDisplayProvider(val storageControllerProvider: inject.Provider2<AdUnitStorage>) : Provider2 {
    override fun get(): NavidadCoreDisplay =
        NavidadCoreDisplay(storageControllerProvider.get())
}
