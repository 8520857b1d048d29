package app.ads.navidad

import app.ads.display.AdDisplayStrategyResolver
import ads.results.AdUnitResultStore
import dagger.internal.Factory
import xv.a_2

class ZendaNexWrapperProvider(
    val zendaNexController: a_2<AdUnitResultStore>
) : Factory<Any> {
    /**
     * Each call wraps the store in a new resolver.
     */
    override fun get(): Any = AdDisplayStrategyResolver(zendaNexController.get())
}
