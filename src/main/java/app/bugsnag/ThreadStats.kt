/*
 * Attaches thread statistics to Bugsnag events whose first error class is "ANR". Collection runs
 * as an async job in the given scope. Its total is coarsened to a range of 50, and each category
 * count is stored raw under the "Thread count" metadata tab.
 */
package app.bugsnag

import app.di4.ThreadStatisticsCollector
import com.bugsnag.android.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Adds bucketed thread counts to ANR events. Nothing is added when the
 * statistics are not collected within 3 seconds.
 */
suspend fun addThreadStatistics(
    event: Event,
    collector: ThreadStatisticsCollector,
    scope: CoroutineScope,
) {
    if (event.errors.firstOrNull()?.errorClass != "ANR") return
    val statsJob = scope.async {
        collector.collect()
    }
    val result = withTimeoutOrNull(3000L) {
        statsJob.await()
    }
    if (result == null) {
        return
    }
    // Integer division floors the total to a multiple of 50. For example, 137 / 50 = 2, times 50
    // gives 100, so "100-150" is stored, while exactly 150 gives "150-200".
    val bucketStart: Int = result.totalCount / 50 * 50
    val bucketEnd: Int = bucketStart + 50
    event.addMetadata("Thread count", "totalCount", "$bucketStart-$bucketEnd")
    for ((key, value) in result.categories) {
        event.addMetadata("Thread count", key, "$value")
    }
}
