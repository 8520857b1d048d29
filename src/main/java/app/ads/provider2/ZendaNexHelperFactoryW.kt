package app.ads.provider2

import zendanex.AdUnitStorage
import app.dispatch2.ZendaNexHelper
import dagger.internal.Factory
import javax.inject.Provider

class ZendaNexHelperFactoryW(
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
) : Factory<ZendaNexHelper> {
    /**
     * Returns a new ZendaNexHelper per call. Which AdUnitStorage it wraps depends on the injected
     * provider.
     */
    override fun get(): ZendaNexHelper {
        val zendaNexController = zendaNexControllerProvider.get()
        return ZendaNexHelper(zendaNexController)
    }
}
