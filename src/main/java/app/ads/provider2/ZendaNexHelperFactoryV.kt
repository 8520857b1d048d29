package app.ads.provider2

import zendanex.AdUnitStorage
import app.dispatch2.ZendaNexHelper
import dagger.internal.Factory
import javax.inject.Provider

class ZendaNexHelperFactoryV(
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
) : Factory<ZendaNexHelper> {
    /**
     * Returns a new ZendaNexHelper per call, wrapping the provider's AdUnitStorage.
     */
    override fun get(): ZendaNexHelper {
        val zendaNexController = zendaNexControllerProvider.get()
        return ZendaNexHelper(zendaNexController)
    }
}
