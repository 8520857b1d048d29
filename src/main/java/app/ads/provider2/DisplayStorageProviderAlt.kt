/*
 * Returns a new NavidadDisplayController per call, built around whatever AdUnitStorage the
 * injected provider supplies at that moment.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import com.ixtenix.inventory.navidad.core.display.NavidadDisplayController
import app.activity.injection.Provider2

class DisplayStorageProviderAlt(
    val adDisplayStorageController: inject.Provider2<AdUnitStorage>,
) : Provider2 {
    override fun get(): Any {
        val controller = adDisplayStorageController.get()
        return NavidadDisplayController(controller)
    }
}
