/*
 * Gathers the result stores of 29 ad units, with the unit settings, into one ResultStoreDirectory
 * through Dagger. The factory holds one Provider per store, and get() resolves them into a list in
 * constructor order, so storeN lands at index N-1 (store1 at 0, store29 at 28). Each get() asks
 * every provider again and builds a new directory. Whether two directories share the same store
 * objects depends on what the providers return.
 */
package mediation

import ads.results.AdUnitResultStore
import dagger.internal.Factory
import settings.UnitSettings
import javax.inject.Provider

/** The result stores of every ad unit of the graph, in NavidadComponent's order. */
class ResultStoreDirectory(val stores: List<AdUnitResultStore>, val unitSettings: UnitSettings)

/**
 * Takes exactly 29 store providers. Adding or removing one means changing this constructor and the
 * list in get() together, so that list positions keep matching constructor order.
 */
class ResultStoreDirectoryFactory(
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
    private val store18: Provider<AdUnitResultStore>,
    private val store19: Provider<AdUnitResultStore>,
    private val store20: Provider<AdUnitResultStore>,
    private val store21: Provider<AdUnitResultStore>,
    private val store22: Provider<AdUnitResultStore>,
    private val store23: Provider<AdUnitResultStore>,
    private val store24: Provider<AdUnitResultStore>,
    private val store25: Provider<AdUnitResultStore>,
    private val store26: Provider<AdUnitResultStore>,
    private val store27: Provider<AdUnitResultStore>,
    private val store28: Provider<AdUnitResultStore>,
    private val store29: Provider<AdUnitResultStore>,
    private val unitSettings: Provider<UnitSettings>,
) : Factory<ResultStoreDirectory> {
    // Resolves the providers left to right, store1 through store29 and then the unit settings. A
    // provider that throws ends the call, and no directory is built.
    override fun get() = ResultStoreDirectory(listOf(store1.get(), store2.get(), store3.get(), store4.get(), store5.get(), store6.get(), store7.get(), store8.get(), store9.get(), store10.get(), store11.get(), store12.get(), store13.get(), store14.get(), store15.get(), store16.get(), store17.get(), store18.get(), store19.get(), store20.get(), store21.get(), store22.get(), store23.get(), store24.get(), store25.get(), store26.get(), store27.get(), store28.get(), store29.get()), unitSettings.get())
}
