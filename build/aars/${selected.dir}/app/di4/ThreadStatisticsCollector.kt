package app.di4

/**
 * A suspend call, so callers need a coroutine. The work may run off the caller's thread.
 */
interface ThreadStatisticsCollector {
    suspend fun collect(): ThreadStatistics;
}
