/*
 * Wraps the injected AdUnitResultStore in a new AdDisplayStrategyResolver each time get is called.
 */
package app.ads.navidad

import app.ads.display.AdDisplayStrategyResolver
import ads.results.AdUnitResultStore
import dagger.internal.Factory
import javax.inject.Provider

class ZendaNexWrapperProvider(
    val zendaNexController: Provider<AdUnitResultStore>
) : Factory<Any> {
    override fun get(): Any = AdDisplayStrategyResolver(zendaNexController.get())
}
