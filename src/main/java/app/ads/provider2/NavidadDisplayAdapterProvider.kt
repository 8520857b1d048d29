/*
 * Wraps the AdUnitStorage from the injected provider in a new NavidadCoreDisplay each time get is
 * called, with no caching here.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import com.ixtenix.inventory.navidad.core.display.NavidadCoreDisplay
import app.activity.injection.Provider2

class NavidadDisplayAdapterProvider(val storageControllerProvider: inject.Provider2<AdUnitStorage>) :
    Provider2 {
    override fun get(): NavidadCoreDisplay =
        NavidadCoreDisplay(storageControllerProvider.get())
}
