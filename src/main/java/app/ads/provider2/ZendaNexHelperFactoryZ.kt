package app.ads.provider2

import zendanex.AdUnitStorage
import app.dispatch2.ZendaNexHelper
import dagger.internal.Factory
import javax.inject.Provider

class ZendaNexHelperFactoryZ(
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
) : Factory<ZendaNexHelper> {
    /**
     * Returns a new ZendaNexHelper per call, wrapping whichever AdUnitStorage the provider
     * supplies.
     */
    override fun get(): ZendaNexHelper {
        val zendaNexController = zendaNexControllerProvider.get()
        return ZendaNexHelper(zendaNexController)
    }
}
