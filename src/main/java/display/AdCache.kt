package display

import ads.results.AdUnitResult
import ads.results.AdUnitResultStore

/**
 * A unit's loaded ads as its display sees them (NavidadComponent's per-unit cache factories, over
 * the unit's result store): the result to show next, the best playable one.
 */
class AdCache(val store: AdUnitResultStore) {
    fun next(): AdUnitResult? = store.getSortedResults(null)
        ?.firstOrNull { it.displayableStates?.contains(it.state) ?: (it.state == ads.results.AdUnitState.READY) }
}
