/*
 * Wraps the injected AdUnitStorage in a new NavidadDisplayController on each call, taking the
 * storage straight from its provider.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import com.ixtenix.inventory.navidad.core.display.NavidadDisplayController
import app.activity.injection.Provider2

class DisplayStorageProvider(
    val zendaNexController: inject.Provider2<AdUnitStorage>,
) : Provider2 {
    override fun get(): Any {
        val controller = zendaNexController.get()
        return NavidadDisplayController(controller)
    }
}
