package ads.sorting

import ads.results.AdUnitResult

/**
 * How a caller wants the stored results ranked (AdUnitResultStore.getSortedResults/getFirstResult):
 * negative when [first] goes ahead of [second].
 */
fun interface ResultQuery {
    fun compare(first: AdUnitResult, second: AdUnitResult): Int
}
