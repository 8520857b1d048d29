/*
 * Wraps the AdUnitResultStore from its provider in a new AdDisplayStrategyResolver on each get
 * call.
 */
package app.ads.navidad

import ads.results.AdUnitResultStore
import app.ads.display.AdDisplayStrategyResolver

internal class StorageControllerProvider(
    private val zendaNexControllerProvider: javax.inject.Provider<AdUnitResultStore>,
) : dagger.internal.Factory<Any> {

    public override fun get(): Any {
        val zendaNexController: AdUnitResultStore = zendaNexControllerProvider.get()
        val delay = ZeroConstantHolderB.ZERO
        // The store is passed through unchanged as the resolver's only argument.
        return AdDisplayStrategyResolver(zendaNexController)
    }
}
