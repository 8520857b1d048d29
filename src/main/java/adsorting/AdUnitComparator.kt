package adsorting

import app.ads.request.AdRequest2
import zendanex.AdUnitResult

/**
 * Ranks the results of zendanex.AdUnitStorageImpl: the best-paying result first (the adapter's
 * price, else its bid price, else its eCPM; none counts as 0). [request] is the request the
 * storage sorts for (set just before each sort; null when none). Results that rank the same keep
 * their order, as the storage's sort is stable.
 */
class AdUnitComparator : Comparator<AdUnitResult> {
    @JvmField
    var request: AdRequest2? = null

    override fun compare(first: AdUnitResult, second: AdUnitResult): Int = rank(second).compareTo(rank(first))

    private fun rank(result: AdUnitResult): Double =
        result.adapter.getPrice() ?: result.adapter.getBidPrice() ?: result.adapter.getEcpm() ?: 0.0
}
