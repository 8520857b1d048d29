package stats

import com.ixtenix.inventory.api.core.AdUnits
import java.util.concurrent.ConcurrentHashMap

/** Counts the ads shown per ad unit in this process (AdEventTracker.onAdShown tracks each show). */
object AdStatsManager {
    private val shown = ConcurrentHashMap<AdUnits, Int>()

    fun track(adUnits: AdUnits) {
        shown.merge(adUnits, 1, Int::plus)
    }
}
