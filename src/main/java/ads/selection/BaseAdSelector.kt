/*
 * Supplies shared timeout, stop-condition and RTB-data helpers to AdSelector implementations. The
 * timeout in seconds is converted once, at construction, to milliseconds and then returned by
 * getTimeoutMillis. getSelectorId reads the subclass's getSelectorInfo. checkStopConditions
 * collects every stop filter that fires for a request, reports the first one to analytics when
 * eventSink is set, and returns the list, or null if none fired. deduplicateRtbData gathers
 * creative APIs from RTB-consuming adapters and keeps the first one per network id.
 */
package ads.selection

import ads.analytics.AdEventDataFactory
import ads.blocking.AdTypeFilter
import ads.model.CreativeApi
import ads.stats.AdStatsManager
import app.ads.events.AdLoadFailedEvent
import app.ads.request.AdRequest2
import app.fill.TaskScheduler
import zendanex.AdUnitStorage
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.AdSelector
import presentation.AppServices
import java.util.concurrent.TimeUnit

/**
 * Base ad selector that provides common timeout and stop-condition logic.
 */
abstract class BaseAdSelector(val adConfig: TaskScheduler?, timeoutSeconds: Int) : AdSelector {
    val timeoutMs: Long

    /**
     * Created on first access through helper; in this class that happens only when a stop event is
     * reported.
     */
    val helperLazy: Lazy<AdEventDataFactory> = lazy { AdEventDataFactory() }

    val helper: AdEventDataFactory
        get() = helperLazy.value

    /**
     * When null, stop conditions are still returned but no analytics event is sent.
     */
    var eventSink: AppServices? = null
    var storage: AdUnitStorage? = null

    init {
        // For example, 30 seconds becomes 30000 ms.
        timeoutMs = TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong())
    }

    final override fun getTimeoutMillis(): Long {
        return timeoutMs
    }

    final override fun getSelectorId(): String {
        return getSelectorInfo().id
    }

    fun checkStopConditions(request: AdRequest2, stopConditions: List<AdTypeFilter>): ArrayList<AdTypeFilter>? {
        val arrayList = ArrayList<AdTypeFilter>()
        val preloader = request.unit
        val adUnits = preloader.adUnits
        for (adTypeFilter in stopConditions) {
            if (adTypeFilter.shouldStop(request)) {
                AdStatsManager.forAdUnits(adUnits)
                // Priority stop conditions go to the front of the list
                if (adTypeFilter.hasPriority()) {
                    // With filters A (priority), B and C (priority) all firing, the list ends up
                    // as [C, A, B], so the last priority filter found is reported.
                    arrayList.add(0, adTypeFilter)
                } else {
                    arrayList.add(adTypeFilter)
                }
            }
        }
        if (!arrayList.isEmpty()) {
            // Only the first entry's type is reported, as a short reason label.
            val str = when (arrayList[0].name) {
                AdTypeFilter.Type.FORCE -> "force"
                AdTypeFilter.Type.AD_STORAGE_FULL -> "storage-full"
                AdTypeFilter.Type.AD_LIMIT_REACHED -> "finite-iteration"
                AdTypeFilter.Type.NO_CONFIG -> "no-config"
                AdTypeFilter.Type.UNKNOWN -> "unknown"
            }
            val appServices = eventSink
            if (appServices != null) {
                val selectorId = getSelectorInfo().id
                appServices.analyticsService.handle(AdLoadFailedEvent("ad-selector-stopped", "navidad-debug", adUnits.id, selectorId, preloader.timeoutMillis, null, str, helper.selectorLabel(selectorId), null, true))
            }
            return arrayList
        }
        // Null rather than an empty list signals that no condition fired.
        return null
    }

    companion object {
        fun deduplicateRtbData(adAdapters: List<AdAdapter?>): ArrayList<CreativeApi> {
            val arrayList = ArrayList<CreativeApi>()

            for (adAdapter in adAdapters) {
                // Null adapters, adapters that are not RtbDataConsumerAdapter and null results are
                // skipped.
                val creativeApi = (adAdapter as? RtbDataConsumerAdapter)?.getCreativeApis()
                if (creativeApi != null) {
                    arrayList.add(creativeApi)
                }
            }

            // The set accepts null, so all entries with a null network id collapse to the first
            // one; insertion order is kept.
            val hashSet = HashSet<Any?>()
            val result = ArrayList<CreativeApi>()

            for (creativeApi2 in arrayList) {
                if (hashSet.add(creativeApi2.networkId)) {
                    result.add(creativeApi2)
                }
            }

            return result
        }
    }
}
