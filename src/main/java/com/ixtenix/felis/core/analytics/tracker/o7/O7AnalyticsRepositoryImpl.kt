package com.ixtenix.felis.core.analytics.tracker.o7

import app.analytics4.EventApi
import app.analytics4.sendBatch
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import javax.inject.Provider
import sdk.common.base.core.analytics.tracker.storage.AnalyticsRepository

/**
 * The analytics queue in the Room table of [O7AnalyticsEventsDao], uploaded through [EventApi]
 * (POST /rest/data/v3/events) with signature parameters in the query.
 */
class O7AnalyticsRepositoryImpl internal constructor(
    internal val eventApi: Provider<EventApi>,
    val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val dao: O7AnalyticsEventsDao
) : AnalyticsRepository {

    override suspend fun insertEvent(event: O7AnalyticsEvent) = dao.insertEvent(event, MAX_STORED_EVENTS)

    override suspend fun getEventCount(): Int = dao.countEvents()

    override suspend fun hasPriorityEvents(): Boolean = dao.hasImmediateEvents()

    override suspend fun sendEvents(batchSize: Int) {
        val events = dao.getEvents(batchSize)
        if (events.isNotEmpty()) {
            dao.deleteEvents(sendBatch(this, events))
        }
    }

    override suspend fun prepareImmediateSend() = dao.markAllImmediate()

    // Each event carries its session id, so the queue keeps nothing per session.
    override fun startNewSession() {}

    private companion object {
        // The queue keeps the newest 5000 events, as the version 2 migration does.
        const val MAX_STORED_EVENTS = 5000
    }
}
