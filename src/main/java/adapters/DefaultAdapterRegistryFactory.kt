package adapters

import ads.adapter.AdAdapterFactory
import app.ads.overlay.AppServices
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the mediation's adapter registry (NavidadComponent): the network factories of the
 * adapter source set, then the house and the backfill source.
 */
class DefaultAdapterRegistryFactory(
    private val appServices: Provider<AppServices>,
    private val adapterSources: Provider<Set<AdAdapterFactory>>,
    private val houseSource: Provider<AdAdapterFactory>,
    private val backfillSource: Provider<AdAdapterFactory>,
) : Factory<DefaultAdapterRegistry> {
    override fun get() = DefaultAdapterRegistry(appServices.get(), adapterSources.get(), houseSource.get(),
        backfillSource.get())
}
