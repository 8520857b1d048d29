package mrecresults

import ads.results.AdUnitResultStoreImpl
import ads.session.AdEventReporter
import app.ads.overlay.AppServices
import iv.c_2
import lifecycle.AdUnitEventBus
import xv.a_2

/**
 * The result store of one mrec unit: the first commit's ads/session/AdEventReporter (the mediation's
 * result store on the graph's event bus, which reports an expired result as "ad-dismissed"), built
 * from the same two services as its factory ads/session/AdProviderFactory builds it.
 */
class MrecResultStoreFactory(
    private val appServices: a_2<AppServices>,
    private val eventBus: a_2<AdUnitEventBus>,
) : c_2<AdUnitResultStoreImpl> {
    override fun get(): AdUnitResultStoreImpl = AdEventReporter(appServices.get(), eventBus.get())
}
