package mrecresults

import ads.results.AdUnitResultStoreImpl
import app.ads.overlay.AppServices
import iv.c_2
import lifecycle.AdUnitEventBus
import xv.a_2

/** The result store of one mrec unit: the mediation's result store, on the graph's event bus. */
class MrecResultStore(val appServices: AppServices, eventBus: AdUnitEventBus) : AdUnitResultStoreImpl(eventBus)

class MrecResultStoreFactory(
    private val appServices: a_2<AppServices>,
    private val eventBus: a_2<AdUnitEventBus>,
) : c_2<MrecResultStore> {
    override fun get() = MrecResultStore(appServices.get(), eventBus.get())
}
