package sdk.common.base.core.analytics.tracker.storage

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

/**
 * The first-party analytics queue: events wait here until a batch of them is uploaded.
 */
interface AnalyticsRepository {
    suspend fun insertEvent(event: O7AnalyticsEvent)

    suspend fun getEventCount(): Int

    suspend fun hasPriorityEvents(): Boolean

    /**
     * Uploads the oldest [batchSize] events and removes them from the queue; throws when the
     * backend did not take them, and they stay queued.
     */
    suspend fun sendEvents(batchSize: Int)

    /** Makes the whole queue go out on the next send, however few events it holds. */
    suspend fun prepareImmediateSend()

    /** Called when a new session starts. */
    fun startNewSession()
}
