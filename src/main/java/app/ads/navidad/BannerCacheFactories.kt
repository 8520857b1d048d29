package app.ads.navidad

import ads.results.AdUnitResultStore
import app.ads.display.AdDisplayStrategyResolver
import controller.AdDisplayRegistry
import javax.inject.Provider

/*
 * The display-strategy registries of the four banner units (their displays' AdDisplayRegistry),
 * each over its unit's store, as their other versions (StorageControllerFactory,
 * StorageControllerProvider, ZendaNexFactory, ZendaNexWrapperProvider) build them.
 */

class DefaultBannerCacheFactory(private val zendaNexController: Provider<AdUnitResultStore>) : dagger.internal.Factory<AdDisplayRegistry> {
    override fun get(): AdDisplayRegistry = AdDisplayStrategyResolver(zendaNexController.get())
}

class TtftvBannerCacheFactory(private val zendaNexController: Provider<AdUnitResultStore>) : dagger.internal.Factory<AdDisplayRegistry> {
    override fun get(): AdDisplayRegistry = AdDisplayStrategyResolver(zendaNexController.get())
}

class TtftvInlineBannerCacheFactory(private val zendaNexController: Provider<AdUnitResultStore>) : dagger.internal.Factory<AdDisplayRegistry> {
    override fun get(): AdDisplayRegistry = AdDisplayStrategyResolver(zendaNexController.get())
}

class AdjustableBannerCacheFactory(private val zendaNexController: Provider<AdUnitResultStore>) : dagger.internal.Factory<AdDisplayRegistry> {
    override fun get(): AdDisplayRegistry = AdDisplayStrategyResolver(zendaNexController.get())
}
