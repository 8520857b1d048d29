package adapters

import ads.adapter.AdAdapterFactory
import app.ads.overlay.AppServices
import dagger.internal.Factory
import xv.a_2

/**
 * Builds the mediation's adapter registry (NavidadComponent): the network factories of the
 * adapter source set, then the house and the backfill source.
 */
class DefaultAdapterRegistryFactory(
    private val appServices: a_2<AppServices>,
    private val adapterSources: a_2<Set<AdAdapterFactory>>,
    private val houseSource: a_2<AdAdapterFactory>,
    private val backfillSource: a_2<AdAdapterFactory>,
) : Factory<DefaultAdapterRegistry> {
    override fun get() = DefaultAdapterRegistry(appServices.get(), adapterSources.get(), houseSource.get(),
        backfillSource.get())
}
