/*
 * Supplies a new AdDisplayStrategyResolver on each get() call, wrapping the AdUnitResultStore from
 * its single provider. ZendaNexFactory builds the same type from the same input.
 */
package app.ads.navidad

import ads.results.AdUnitResultStore
import app.ads.display.AdDisplayStrategyResolver
import dagger.internal.Factory
import javax.inject.Provider

class StorageControllerFactory(
    @JvmField val zendaNexController: Provider<AdUnitResultStore>
): Factory<AdDisplayStrategyResolver> {

    override fun get(): AdDisplayStrategyResolver {
        return AdDisplayStrategyResolver(
            zendaNexController = zendaNexController.get()
        )
    }
}
