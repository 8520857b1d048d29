/*
 * Creates an AdStorageHolder per call and sets its controller to the injected storage before
 * returning it.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import app.activity.injection.Provider2
import bannerunit.AdStorageHolder

class StorageControllerProviderCopy(
    val zendaNexController: inject.Provider2<AdUnitStorage>,
) : Provider2 {
    override fun get(): Any {
        val controller = zendaNexController.get()
        return AdStorageHolder().also { it.controller = controller }
    }
}
