package app.ads.navidad

import ads.results.AdUnitResultStore
import app.ads.display.AdDisplayStrategyResolver
import dagger.internal.Factory
import xv.a_2

class StorageControllerFactory(
    @JvmField val zendaNexController: a_2<AdUnitResultStore>
): Factory<AdDisplayStrategyResolver> {

    /**
     * Wraps the result store in a new AdDisplayStrategyResolver on every call.
     */
    override fun get(): AdDisplayStrategyResolver {
        return AdDisplayStrategyResolver(
            zendaNexController = zendaNexController.get()
        )
    }
}
