/*
 * Returns a new NavidadDisplayController around the storage obtained from the injected provider,
 * one per call.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import com.ixtenix.inventory.navidad.core.display.NavidadDisplayController
import app.activity.injection.Provider2

class StorageControllerProviderAlt(
    val zendaNexController: inject.Provider2<AdUnitStorage>,
) : Provider2 {
    override fun get(): Any {
        val controller = zendaNexController.get()
        return NavidadDisplayController(controller)
    }
}
