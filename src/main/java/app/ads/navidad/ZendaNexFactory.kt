/*
 * Supplies a new AdDisplayStrategyResolver each time get() runs, built from one AdUnitResultStore
 * provider in the same way as StorageControllerFactory.
 */
package app.ads.navidad

import ads.results.AdUnitResultStore
import app.ads.display.AdDisplayStrategyResolver
import dagger.internal.Factory
import javax.inject.Provider

class ZendaNexFactory(
    @JvmField val zendaNexController: Provider<AdUnitResultStore>
): Factory<AdDisplayStrategyResolver> {

    override fun get(): AdDisplayStrategyResolver {
        return AdDisplayStrategyResolver(
            zendaNexController = zendaNexController.get()
        )
    }
}
