package app.ads.navidad

import ads.results.AdUnitResultStore
import display.AdCache
import xv.a_2

/*
 * The ad caches of the four banner units. Their other versions (StorageControllerFactory,
 * StorageControllerProvider, ZendaNexFactory, ZendaNexWrapperProvider) build the banners'
 * display-strategy registry, app/ads/display/AdDisplayStrategyResolver, which stays out.
 */

class DefaultBannerCacheFactory(private val zendaNexController: a_2<AdUnitResultStore>) : iv.c_2<AdCache> {
    override fun get() = AdCache(zendaNexController.get())
}

class TtftvBannerCacheFactory(private val zendaNexController: a_2<AdUnitResultStore>) : iv.c_2<AdCache> {
    override fun get() = AdCache(zendaNexController.get())
}

class TtftvInlineBannerCacheFactory(private val zendaNexController: a_2<AdUnitResultStore>) : iv.c_2<AdCache> {
    override fun get() = AdCache(zendaNexController.get())
}

class AdjustableBannerCacheFactory(private val zendaNexController: a_2<AdUnitResultStore>) : iv.c_2<AdCache> {
    override fun get() = AdCache(zendaNexController.get())
}
