package app.di4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class ThreadStatisticsCollectorImpl(
    val threadIdentifier: ThreadIdentifier,
    private val defaultDispatcher: CoroutineDispatcher
) : ThreadStatisticsCollector {
    /**
     * Runs on the given dispatcher, because reading every thread's stack is heavy.
     */
    override suspend fun collect() = withContext(defaultDispatcher) {
        // Stops here if cancelled during the snapshot, before any thread is categorized.
        val threads = Thread.getAllStackTraces().also { ensureActive() }
        // LinkedHashMap keeps categories in the order they are first seen.
        val categories = LinkedHashMap<String, Int>()
        threads.forEach(ThreadCategoryCounter(this@ThreadStatisticsCollectorImpl, categories))
        ThreadStatistics(threads.size, categories)
    }
}
