/*
 * Wraps the injected AdUnitStorage in a new AdStorageHolder per call, setting it through the
 * holder's mutable controller property after construction.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import app.activity.injection.Provider2
import bannerunit.AdStorageHolder

class StorageControllerProvider(
    val zendaNexController: inject.Provider2<AdUnitStorage>,
) : Provider2 {
    override fun get(): Any {
        val controller = zendaNexController.get()
        val holder = AdStorageHolder()
        holder.controller = controller
        return holder
    }
}
