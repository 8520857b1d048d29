package ads.blocking

import app.ads.request.AdRequest2

/**
 * A stop condition of an ad selection (ads.selection.BaseAdSelector checks each before and while it
 * selects): shouldStop tells whether a request must stop now; conditions with priority are
 * checked first.
 */
interface AdTypeFilter {
    val name: Int

    fun isNeverStopped(): Boolean

    fun shouldStop(request: AdRequest2): Boolean

    fun hasPriority(): Boolean = false
}
