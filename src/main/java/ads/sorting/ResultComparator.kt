package ads.sorting

import ads.results.AdUnitResult

/**
 * Ranks the results of an AdUnitResultStore: by the caller's [resultQuery] when one is set, else the
 * best-paying result first (the adapter's price, else its bid price, else its eCPM; none counts as 0).
 * Results that rank the same keep their order, as the store's sort is stable.
 */
open class ResultComparator : Comparator<AdUnitResult> {
    @JvmField
    var resultQuery: ResultQuery? = null

    override fun compare(first: AdUnitResult, second: AdUnitResult): Int =
        resultQuery?.compare(first, second) ?: rank(second).compareTo(rank(first))

    private fun rank(result: AdUnitResult): Double =
        result.adapter.getPrice() ?: result.adapter.getBidPrice() ?: result.adapter.getEcpm() ?: 0.0
}
