package app.ads.navidad

import app.ads.display.AdDisplayStrategyResolver
import ads.results.AdUnitResultStore
import iv.c_2
import xv.a_2

class ZendaNexWrapperProvider(
    val zendaNexController: a_2<AdUnitResultStore>
) : c_2<Any> {
    /**
     * Each call wraps the store in a new resolver.
     */
    override fun get(): Any = AdDisplayStrategyResolver(zendaNexController.get())
}
