package com.ixtenix.felis.core.analytics.tracker.o7

/**
 * Queue of analytics events waiting to be sent, oldest first.
 */
interface O7AnalyticsEventsDao {
    /**
     * Stores [event] and keeps only the newest [insertOptimizeLimit] events.
     */
    suspend fun insertEvent(event: O7AnalyticsEvent, insertOptimizeLimit: Int)

    suspend fun getEvents(limit: Int): List<O7AnalyticsEvent>

    suspend fun deleteEvents(sequenceNumbers: List<Int>)

    suspend fun hasImmediateEvents(): Boolean

    suspend fun countEvents(): Int

    /** Marks every queued event as priority, so the next send takes them without waiting for a batch. */
    suspend fun markAllImmediate()
}
