package mediation

import ads.results.AdUnitResultStore
import dagger.internal.Factory
import settings.UnitSettings
import xv.a_2

/** The result stores the selector indexes, in the order NavidadComponent hands them in. */
class ResultStoreIndex(val stores: List<AdUnitResultStore>, val unitSettings: UnitSettings)

class ResultStoreIndexFactory(
    private val store1: a_2<AdUnitResultStore>,
    private val store2: a_2<AdUnitResultStore>,
    private val store3: a_2<AdUnitResultStore>,
    private val store4: a_2<AdUnitResultStore>,
    private val store5: a_2<AdUnitResultStore>,
    private val store6: a_2<AdUnitResultStore>,
    private val store7: a_2<AdUnitResultStore>,
    private val store8: a_2<AdUnitResultStore>,
    private val store9: a_2<AdUnitResultStore>,
    private val store10: a_2<AdUnitResultStore>,
    private val store11: a_2<AdUnitResultStore>,
    private val store12: a_2<AdUnitResultStore>,
    private val store13: a_2<AdUnitResultStore>,
    private val store14: a_2<AdUnitResultStore>,
    private val store15: a_2<AdUnitResultStore>,
    private val store16: a_2<AdUnitResultStore>,
    private val store17: a_2<AdUnitResultStore>,
    private val unitSettings: a_2<UnitSettings>,
) : Factory<ResultStoreIndex> {
    override fun get() = ResultStoreIndex(listOf(store1.get(), store2.get(), store3.get(), store4.get(), store5.get(), store6.get(), store7.get(), store8.get(), store9.get(), store10.get(), store11.get(), store12.get(), store13.get(), store14.get(), store15.get(), store16.get(), store17.get()), unitSettings.get())
}
