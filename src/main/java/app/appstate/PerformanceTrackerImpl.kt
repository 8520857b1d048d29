/*
 * Times named spans of work and sends each duration as a performance analytics event. Starting a
 * timer stores its elapsedRealtime start under a key, and stopping it removes the entry and queues
 * the span name and elapsed milliseconds on reportChannel; setMetadataValue queues a caller's
 * value the same way. One coroutine started in init drains the channel in order once the config is
 * Loaded or the wait times out. sendReport then builds a PerformanceReport from environment
 * details, encodes it to JSON and logs it, unless the reporting settings leave out the
 * "performance" group.
 */
package app.appstate

import android.os.SystemClock
import advertising.info.EnvironmentInfo
import app.factory.Analytics
import app.performance.NativeLoadingTimeEvent
import androidx.lifecycle.asFlow
import configmodel.ConfigState
import app.net.JsonCodec
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.performance.PerformanceReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class PerformanceTrackerImpl(
    private val analytics: Analytics,
    private val config: Config,
    private val environmentInfo: EnvironmentInfo,
    private val jsonParser: JsonCodec,
    defaultScope: CoroutineScope
) : MetadataTracker {

    /**
     * The counter is appended to span names so that concurrent spans with the same name get
     * distinct keys, e.g. "Load0" and "Load1".
     */
    private val spanCounter = AtomicInteger(0)
    /**
     * Maps each running timer's key to its start time in elapsedRealtime milliseconds.
     */
    private val runningTimers = ConcurrentHashMap<String, Long>()
    /**
     * With unlimited capacity, trySend does not drop reports for lack of room while the consumer
     * still waits for the config.
     */
    private val reportChannel = Channel<Pair<String, Long>>(Channel.UNLIMITED)

    init {
        defaultScope.launch {
            // Give the config up to a minute to load before queued reports are sent
            withTimeoutOrNull(60000L) { config.getConfigState().asFlow().first { it is ConfigState.Loaded } }
            // Collection starts after either Loaded or the timeout, so reports queued meanwhile go
            // out in arrival order.
            reportChannel.receiveAsFlow().collect { report ->
                sendReport(report.first, report.second)
            }
        }
    }

    private suspend fun sendReport(
        eventName: String,
        loadTime: Long
    ) {
        val analyticsConfig = config.getReportingSettings()
        // Comparing with false skips only when the group list is present and lacks "performance";
        // null settings or a null list still send.
        if (analyticsConfig?.enabledGroups?.contains("performance") == false) {
            return
        }

        val deviceInfo = environmentInfo.deviceInfo

        val performanceReport = PerformanceReport(
            loadTime.toFloat(),
            environmentInfo.isFirstLaunch(),
            environmentInfo.deviceInfo.getLocale(),
            environmentInfo.appStoreGroup,
            when (environmentInfo.buildType) {
                AppBuildType.DEBUG -> "Development"
                AppBuildType.PROD -> "Production"
                AppBuildType.RELEASE -> "Release"
                AppBuildType.UNKNOWN -> "Unknown"
            },
            "${deviceInfo.getManufacturer()} ${deviceInfo.getModel()}"
        )

        val parameters = jsonParser.toJson(PerformanceReport::class.java, performanceReport)

        analytics.logEvent(
            NativeLoadingTimeEvent(span = eventName, performanceReport = parameters)
        )
    }

    /**
     * Queues the value as if it were a measured duration, with no timer involved.
     */
    override fun setMetadataValue(value: Long, name: String) {
        reportChannel.trySend(Pair(name, value))
    }

    override suspend fun <T> requestAsync(spanName: String, block: suspend () -> T): T {
        val uniqueKey = spanName + spanCounter.getAndIncrement()

        startTimer(uniqueKey, spanName)

        // Stopping before rethrowing means a failed block still reports its duration and leaves no
        // stale entry.
        val result = try {
            block()
        } catch (ex: Throwable) {
            stopTimer(uniqueKey, spanName)
            throw ex
        }

        stopTimer(uniqueKey, spanName)

        return result
    }

    override fun <T> getOrCompute(spanName: String, block: () -> T): T {
        val uniqueKey = spanName + spanCounter.getAndIncrement()

        startTimer(uniqueKey, spanName)
        return try {
            block()
        } finally {
            stopTimer(uniqueKey, spanName)
        }
    }

    private fun startTimer(uniqueKey: String, spanName: String) {
        // put returns the previous start time, so a second start with the same key throws.
        val existingEntry = runningTimers.put(uniqueKey, SystemClock.elapsedRealtime())
        if (existingEntry != null) {
            throw IllegalStateException(
                "Tracking for '${spanName}' is already running (uniqueKey: '$uniqueKey')"
            )
        }
    }

    /**
     * Only the fixed app-loading timer counts; per-call spans are ignored.
     */
    override fun isTracking(): Boolean = runningTimers.containsKey("AppLoading")

    private fun stopTimer(uniqueKey: String, spanName: String) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Stopping a key that was never started or was already stopped throws instead of
        // reporting.
        val startTime = runningTimers.remove(uniqueKey)
            ?: throw IllegalStateException(
                "Tracking for '${spanName}' is not running (uniqueKey: '$uniqueKey')"
            )

        // For example, a start at 1000 ms and a stop at 1350 ms sends 350 under the span name.
        val duration = elapsedRealtime - startTime
        reportChannel.trySend(Pair(spanName, duration))
    }

    override fun startTracking() {
        // This timer uses a fixed key with no counter, so calling startTracking again before
        // stopTracking throws.
        startTimer("AppLoading", "AppLoading")
    }

    override fun stopTracking() {
        stopTimer("AppLoading", "AppLoading")
    }
}
