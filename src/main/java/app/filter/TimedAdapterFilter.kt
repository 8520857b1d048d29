/*
 * Wraps another adapter filter and times each of its isBlocked calls, keeping a call count and a
 * running mean in milliseconds for each filter type. The stats live in the companion, so every
 * instance adds to them. Once 30 seconds have passed since the companion was initialised, the
 * stats are written once through MetadataTracker. After that, calls go straight to the delegate
 * untimed.
 */
package app.filter

import request.AdContext
import android.os.SystemClock
import app.appstate.MetadataTracker
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource

class TimedAdapterFilter(
        private val delegate: AdapterFilter,
        private val reporter: MetadataTracker
) : AdapterFilter {

    companion object {
        private val reportInterval: Duration = 30.seconds
        /**
         * Captured once, when the companion is initialised, and never updated; the reporting
         * window is measured from this point.
         */
        private val lastReportTime: Duration = SystemClock.elapsedRealtime().milliseconds
        private val filterStats = ConcurrentHashMap<String, Pair<AtomicInteger, AtomicLong>>()
        private val reported: AtomicBoolean = AtomicBoolean(false)

        private fun reportEvent(reporter: MetadataTracker) {
            // compareAndSet lets only the first caller, on one thread, write the metrics. Every
            // later call returns without writing anything.
            if (reported.compareAndSet(false, true)) {
                filterStats.forEach { (filter, value) ->
                    reporter.setMetadataValue(value.first.get().toLong(), "Filter[$filter]Count")
                    reporter.setMetadataValue(value.second.get(), "Filter[$filter]Avg")
                }
            }
        }
    }

    override fun getFilterType(): AdapterFilters = delegate.filterType

    override fun getReason(): String = delegate.reason

    @OptIn(ExperimentalTime::class)
    override fun isBlocked(adapterFilterContext: AdContext): Boolean {
        // Once the window has passed, or after the report has been sent, no more timing is
        // recorded. reportEvent does nothing after its first run.
        if (reported.get()
            || SystemClock.elapsedRealtime().milliseconds - lastReportTime > reportInterval
        ) {
            reportEvent(reporter)
            return delegate.isBlocked(adapterFilterContext)
        }

        val start = TimeSource.Monotonic.markNow()

        val result = delegate.isBlocked(adapterFilterContext)

        val totalDuration = start.elapsedNow()

        val filterName = delegate.filterType.name

        // The entry is keyed by the delegate's filter type name. Wrappers around filters of the
        // same type share one count and one mean.
        val stats = filterStats.getOrPut(filterName) { Pair(AtomicInteger(0), AtomicLong(0L)) }
        val count = stats.first
        val avg = stats.second

        // Locking on the mean's AtomicLong keeps the count increment and the mean update together.
        // Otherwise two threads could pair a count with the wrong mean. Example: mean 10, a new 16
        // ms call, count now 3: 10 + (16 − 10) / 3 = 12, stored rounded to a whole millisecond.
        synchronized(avg) {
            val newCount = count.incrementAndGet()
            // Running mean: a' = a + (x - a)/n
            avg.set(
                    (avg.get() + (totalDuration.toDouble(DurationUnit.MILLISECONDS) - avg.get())
                            .div(newCount)).roundToLong()
            )
        }

        return result
    }
}
