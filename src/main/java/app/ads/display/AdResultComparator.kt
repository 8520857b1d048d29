/*
 * Ranks ad unit results, where a negative result puts first ahead. Results in the EXPIRED state go
 * behind any result in a different state. When both adapters agree on isExpired(), the base
 * ResultComparator decides. Otherwise the consent flag chooses which side's state is judged.
 */
package app.ads.display

import ads.model.AppInfoProvider
import ads.results.AdUnitResult
import ads.results.AdUnitState
import ads.sorting.ResultComparator

class AdResultComparator(val appContextService: AppInfoProvider) : ResultComparator() {

    override fun compare(first: AdUnitResult, second: AdUnitResult): Int {
        if (first.state == AdUnitState.EXPIRED && first.state != second.state) return 1
        if (second.state == AdUnitState.EXPIRED && first.state != second.state) return -1
        return if (first.adapter.isExpired() == second.adapter.isExpired()) {
            super.compare(first, second)
        } else if (appContextService.hasConsent() && first.adapter.isExpired()) {
            stateOrder(first.state, true)
        } else if (appContextService.hasConsent() && second.adapter.isExpired()) {
            stateOrder(second.state, false)
        } else if (!appContextService.hasConsent() && !first.adapter.isExpired()) {
            stateOrder(first.state, true)
        } else if (!appContextService.hasConsent() && !second.adapter.isExpired()) {
            stateOrder(second.state, false)
        } else {
            super.compare(first, second)
        }
    }

    /**
     * DISPLAYED or ENDING puts the given side ahead, and any other state puts it behind. isFirst
     * flips the sign for the second argument.
     */
    private fun stateOrder(state: AdUnitState, isFirst: Boolean): Int {
        val isPresentedAsFirstState = (state == AdUnitState.DISPLAYED || state == AdUnitState.ENDING)
        return if (isFirst) {
            if (isPresentedAsFirstState) -1 else 1
        } else {
            if (isPresentedAsFirstState) 1 else -1
        }
    }
}
