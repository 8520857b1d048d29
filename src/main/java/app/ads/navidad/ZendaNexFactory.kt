package app.ads.navidad

import ads.results.AdUnitResultStore
import app.ads.display.AdDisplayStrategyResolver
import dagger.internal.Factory
import xv.a_2

class ZendaNexFactory(
    @JvmField val zendaNexController: a_2<AdUnitResultStore>
): Factory<AdDisplayStrategyResolver> {

    /**
     * Returns a new AdDisplayStrategyResolver over the result store each time.
     * StorageControllerFactory wires it identically.
     */
    override fun get(): AdDisplayStrategyResolver {
        return AdDisplayStrategyResolver(
            zendaNexController = zendaNexController.get()
        )
    }
}
