package app.ads.provider2

import zendanex.AdUnitStorage
import app.dispatch2.ZendaNexHelper
import dagger.internal.Factory
import javax.inject.Provider

class ZendaNexHelperFactoryX(
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
) : Factory<ZendaNexHelper> {
    /**
     * Returns a new ZendaNexHelper per call, around the AdUnitStorage the provider yields.
     */
    override fun get(): ZendaNexHelper {
        val zendaNexController = zendaNexControllerProvider.get()
        return ZendaNexHelper(zendaNexController)
    }
}
