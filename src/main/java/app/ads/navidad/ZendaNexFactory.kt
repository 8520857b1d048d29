package app.ads.navidad

import ads.results.AdUnitResultStore
import app.ads.display.AdDisplayStrategyResolver
import iv.c_2
import xv.a_2

class ZendaNexFactory(
    @JvmField val zendaNexController: a_2<AdUnitResultStore>
): c_2<AdDisplayStrategyResolver> {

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
