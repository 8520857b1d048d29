/*
 * Gathers 17 ad units' result stores and the unit settings into a ResultStoreIndex through Dagger.
 * It has the same shape as ResultStoreDirectory but a shorter list. get() resolves each provider
 * in constructor order, so storeN lands at index N-1, and every call builds a new index.
 */
package mediation

import ads.results.AdUnitResultStore
import dagger.internal.Factory
import settings.UnitSettings
import javax.inject.Provider

/** The result stores the selector indexes, in the order NavidadComponent hands them in. */
class ResultStoreIndex(val stores: List<AdUnitResultStore>, val unitSettings: UnitSettings)

/**
 * Seventeen store providers. Their order here fixes the order of the stores list.
 */
class ResultStoreIndexFactory(
    private val store1: Provider<AdUnitResultStore>,
    private val store2: Provider<AdUnitResultStore>,
    private val store3: Provider<AdUnitResultStore>,
    private val store4: Provider<AdUnitResultStore>,
    private val store5: Provider<AdUnitResultStore>,
    private val store6: Provider<AdUnitResultStore>,
    private val store7: Provider<AdUnitResultStore>,
    private val store8: Provider<AdUnitResultStore>,
    private val store9: Provider<AdUnitResultStore>,
    private val store10: Provider<AdUnitResultStore>,
    private val store11: Provider<AdUnitResultStore>,
    private val store12: Provider<AdUnitResultStore>,
    private val store13: Provider<AdUnitResultStore>,
    private val store14: Provider<AdUnitResultStore>,
    private val store15: Provider<AdUnitResultStore>,
    private val store16: Provider<AdUnitResultStore>,
    private val store17: Provider<AdUnitResultStore>,
    private val unitSettings: Provider<UnitSettings>,
) : Factory<ResultStoreIndex> {
    /**
     * Resolves store1 through store17, then the unit settings, on every call.
     */
    override fun get() = ResultStoreIndex(listOf(store1.get(), store2.get(), store3.get(), store4.get(), store5.get(), store6.get(), store7.get(), store8.get(), store9.get(), store10.get(), store11.get(), store12.get(), store13.get(), store14.get(), store15.get(), store16.get(), store17.get()), unitSettings.get())
}
