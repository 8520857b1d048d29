/*
 * Converts incoming LogEvents into O7AnalyticsEvent records, stores them through the repository
 * and uploads them in batches, with all work launched on singleScope. An upload attempt follows
 * each successful insert, each successful immediate-send preparation, every onResume and every
 * network-available callback. A mutex makes concurrent send calls wait for one another.
 * Connectivity and session listeners are registered only between onResume and onPause. Reporting
 * settings flow in through LiveData into configValue, which drives the group check.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session

import sdk.common.base.core.analytics.event.LogEvent
import sdk.common.base.core.analytics.tracker.AnalyticsTracker
import sdk.common.base.core.analytics.tracker.storage.AnalyticsRepository
import sdk.common.base.core.app.ApplicationState
import sdk.common.base.core.environment.AppInfo
import sdk.common.base.core.networking.errors.NetworkException
import sdk.common.base.core.settings.analytics.ConfigValue
import sdk.common.base.debug.DebugLevel
import sdk.common.base.debug.DebugLog
import sdk.common.base.logging.factory.LogManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import org.slf4j.MarkerFactory

class O7AnalyticsTracker(
    applicationState: ApplicationState,
    private val repository: AnalyticsRepository,
    private val config: Config,
    private val environmentInfo: AppInfo,
    private val connectivityObserver: ConnectivityObserver,
    private val session: Session,
    private val singleScope: CoroutineScope
) : AnalyticsTracker, DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener, Session.SessionListener {

    /**
     * Latest reporting settings from the LiveData; while null, hasGroup answers false for every
     * group.
     */
    private var configValue: ConfigValue? = null
    private val mutex = Mutex()

    internal var o7AnalyticsConfigLiveData: LiveData<ConfigValue?> =
        config.liveData<ConfigValue?> { it.getReportingSettings() }

    init {
        applicationState.lifecycle.addObserver(this)
        // observeForever has no lifecycle owner, so configValue keeps updating even while the app
        // is paused.
        o7AnalyticsConfigLiveData.observeForever {
            configValue = it
        }
    }

    override fun load(context: Context) {
    }

    override fun sendImmediate() {
        singleScope.launch {
            runCatching {
                // If preparation throws, the failure is dropped and no send is attempted.
                repository.prepareImmediateSend()
            }.onSuccess {
                send()
            }
        }
    }

    override fun onNewSession() {
        repository.startNewSession()
    }

    override fun onNetworkAvailable() {
        singleScope.launch {
            send()
        }
    }

    override fun hasGroup(groupId: String): Boolean =
        configValue?.enabledGroups?.contains(groupId) ?: false

    override fun logEvent(event: LogEvent) {
        singleScope.launch {
            // A disabled event is only logged here; execution continues and the event is still
            // stored, flagged through isOptional.
            if (!event.alwaysEnabled && !hasGroup(event.groupId)) {
                LogManager.getLogger().p(MarkerFactory.getMarker("O7Analytics"), "Logging disabled event: $event")
            }
            val o7event = createO7Event(event)
            // The limit is 512 * 1024 = 524288 characters; longer data is reported and the event
            // is dropped without being stored.
            if ((o7event.data?.length ?: 0) > 512 * 1_024) {
                DebugLog.report(
                    "Event data length exceeded limit",
                    mapOf(
                        "groupId" to o7event.groupId,
                        "eventId" to o7event.eventId,
                        "dataSize" to (event.data?.length ?: -1)
                    ),
                    DebugLevel.Error
                )
                LogManager.getLogger()
                    .c("Event data length exceeded limit: ${o7event.groupId} ${o7event.eventId} ${event.data?.length}")
                return@launch
            }

            // A failed insert skips the send, so nothing is uploaded until a later trigger.
            runCatching {
                repository.insertEvent(o7event)
            }.onSuccess {
                send()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // While paused, network and new-session callbacks no longer reach this tracker.
        connectivityObserver.removeListener(this)
        session.removeListener(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        session.addListener(this)
        connectivityObserver.addListener(this)
        singleScope.launch {
            send()
        }
    }

    internal suspend fun send() {
        var isSent = false
        try {
            mutex.lock()
            // Returning here still runs finally, which unlocks the mutex; isSent stays false, so
            // there is no further send.
            if (!connectivityObserver.isNetworkAvailable() || environmentInfo.getUid() == null) {
                return
            }
            val analyticsConfig = config.getReportingSettings()
            // With batching disabled one event is enough to send; with batching enabled or
            // settings still null, at least 10 events are needed. Example: batching on, 3 events
            // and no priority events returns early.
            val minCount = if (analyticsConfig != null && !analyticsConfig.isBatchingEnabled) 1 else NO_COMPRESS_FETCH_COUNT
            val count: Int = repository.getEventCount()
            if (count < minCount && !repository.hasPriorityEvents()) {
                return
            }
            // The batch is capped at 500. With 1200 events, repeated failures try 500, 250, 125,
            // 62, 31, 15, 7, 3 and 1, then stop at 0.
            var batchSize = if (count > FETCH_COUNT) FETCH_COUNT else count
            // Halve the batch after each failure until one batch goes through
            while (batchSize > 0 && !isSent) {
                runCatching {
                    repository.sendEvents(batchSize)
                }.onSuccess {
                    isSent = true
                }.onFailure { throwable ->
                    if (throwable !is NetworkException) {
                        DebugLog.report(
                            "Unable to send events to BE",
                            mapOf("batchSize" to batchSize),
                            DebugLevel.Error
                        )
                        DebugLog.reportException(throwable)
                    }
                    LogManager.getLogger().c("Unable to send events to BE: batch size $batchSize; cause $throwable")
                    batchSize /= 2
                }
            }
        } catch (e: Exception) {
            // Exceptions are swallowed; other throwables propagate after the lock is released
        } finally {
            // Unlocking before the recursive call matters because Mutex is not reentrant, so the
            // nested send would otherwise wait forever. Recursion ends once the count falls below
            // the threshold, the network drops or every batch size fails.
            mutex.unlock()
            // Keep sending while batches go through
            if (isSent) {
                send()
            }
        }
    }

    private suspend fun createO7Event(event: LogEvent): O7AnalyticsEvent =
        O7AnalyticsEvent(
            groupId = event.groupId,
            eventId = event.eventId,
            timestamp = event.timestamp,
            p1 = event.p1,
            p2 = event.p2,
            p3 = event.p3,
            p4 = event.p4,
            p5 = event.p5,
            data = event.data,
            configId = config.getReportingSettings().configId,
            value = event.value,
            appVersion = environmentInfo.appVersion,
            sessionId = session.id,
            extraValue = event.extraValue,
            networkType = when (connectivityObserver.getNetworkType()) {
                // Network type is encoded as 0 for none, 1 for Wi-Fi and 2 for cellular.
                null -> 0
                ConnectivityObserver.NetworkType.Wifi -> 1
                ConnectivityObserver.NetworkType.Cellular -> 2
            },
            apiLevel = environmentInfo.getDeviceInfo().getApiLevel(),
            isOptional = !event.alwaysEnabled,
            isPriority = event.isPriority
        )

    companion object {
        // Upper bound on events per sendEvents call.
        private const val FETCH_COUNT = 500
        // Minimum stored event count before a send when batching applies, unless priority events
        // are waiting.
        private const val NO_COMPRESS_FETCH_COUNT = 10
    }
}
