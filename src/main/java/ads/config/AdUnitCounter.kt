/*
 * Keeps a process-wide, in-memory tally of how many times each ad unit was recorded, and sums
 * those tallies for a given ad type.
 */
package ads.config

import ads.model.AdType
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Tracks per-adUnit counts.
 */
object AdUnitCounter {
    private val adUnitCounts: MutableMap<AdUnits, Int> by lazy { mutableMapOf<AdUnits, Int>() }

    @JvmStatic
    fun incrementAdUnitCount(adUnit: AdUnits) {
        // An unseen unit reads as 0, so its first increment stores 1.
        adUnitCounts.put(adUnit, (adUnitCounts.get(adUnit) ?: 0) + 1)
    }

    @JvmStatic
    fun countAdUnitsOfType(adType: AdType): Int {
        var counter = 0
        // The sum runs over a snapshot copy; for example, counts A(SPLASH)=2, B(SPLASH)=3 and
        // C(another type)=1 give 5 for SPLASH.
        val adUnitCounts = this.adUnitCounts.toMap()

        val typeMap: MutableMap<AdUnits, Int> = LinkedHashMap<AdUnits, Int>()

        for (adUnitCountEntry in adUnitCounts.entries) {
            if (adUnitCountEntry.key.type == adType) {
                typeMap.put(adUnitCountEntry.key, adUnitCountEntry.value)
            }
        }

        for (count in typeMap.values) {
            counter += count
        }
        return counter
    }
}
