package mrecresults

import ads.results.AdUnitResultStoreImpl
import ads.session.AdProviderFactory
import app.ads.overlay.AppServices
import dagger.internal.Factory
import lifecycle.AdUnitEventBus
import javax.inject.Provider

/**
 * The result store of one mrec unit: the first commit's ads/session/AdEventReporter (the mediation's
 * result store on the graph's event bus, which reports an expired result as "ad-dismissed"), as its
 * first-commit factory ads/session/AdProviderFactory builds it from the same two services.
 */
class MrecResultStoreFactory(
    appServices: Provider<AppServices>,
    eventBus: Provider<AdUnitEventBus>,
) : Factory<AdUnitResultStoreImpl> {
    private val factory = AdProviderFactory(appServices, eventBus)

    override fun get(): AdUnitResultStoreImpl = factory.get() as AdUnitResultStoreImpl
}
