package bannerresults

import ads.results.AdUnitResultStoreImpl
import app.ads.overlay.AppServices
import iv.c_2
import lifecycle.AdUnitEventBus
import xv.a_2

/** The result store of one banner unit: the mediation's result store, on the graph's event bus. */
class BannerResultStore(val appServices: AppServices, eventBus: AdUnitEventBus) : AdUnitResultStoreImpl(eventBus)

class BannerResultStoreFactory(
    private val appServices: a_2<AppServices>,
    private val eventBus: a_2<AdUnitEventBus>,
) : c_2<BannerResultStore> {
    override fun get() = BannerResultStore(appServices.get(), eventBus.get())
}
