package display

import ads.results.AdUnitResult
import ads.results.AdUnitResultStore
import ads.results.AdUnitState

/**
 * A unit's display state (NavidadComponent's per-unit state factories, over the unit's result
 * store): a shown result is marked DISPLAYED, with the time, and the store is told.
 */
open class DisplayState(val store: AdUnitResultStore) {
    fun onDisplayed(result: AdUnitResult) {
        result.state = AdUnitState.DISPLAYED
        result.timestamp = System.currentTimeMillis()
        store.onResultDisplayed(result)
    }
}
