package app.performance

import android.os.SystemClock
import app.ads.EnvironmentInfo
import app.appstate.MetadataTracker
import app.util2.waitUntilAvailable
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.performance.PerformanceReport
import app.factory.Analytics
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.net.JsonCodec

/**
 * Times named spans with SystemClock.elapsedRealtime and reports each duration as a "performance"
 * analytics event. Start times live in a concurrent map keyed by the span name for start and stop,
 * or by the name plus a counter value for measure, getOrCompute and requestAsync, so overlapping
 * runs of one span don't collide. Finished durations are queued in an unlimited channel. A
 * coroutine launched at construction waits at most 60 s in waitUntilAvailable(config), then turns
 * each queued duration into a JSON PerformanceReport event. The MetadataTracker methods reuse the
 * same span logic, with a fixed "AppLoading" span for app-loading tracking.
 */
class PerformanceTrackerImpl(
    private val analytics: Analytics,
    private val config: Config,
    private val environmentInfo: EnvironmentInfo,
    private val jsonParser: JsonCodec,
    private val defaultScope: CoroutineScope,
) : PerformanceTracker, MetadataTracker {
    /**
     * Shared by measure, getOrCompute and requestAsync, so every generated key is distinct across
     * all three.
     */
    private val uniqueKeyCounter = AtomicInteger(0)
    private val runningSpans = ConcurrentHashMap<String, Long>()
    /**
     * Because the channel is unlimited, trySend does not fail for lack of room, and durations
     * recorded before the consumer starts are held until it drains them.
     */
    private val reportChannel = Channel<Pair<String, Long>>(Channel.UNLIMITED)

    init {
        defaultScope.launch {
            // The timeout's result is ignored, so draining starts after 60 s even if
            // waitUntilAvailable has not returned.
            withTimeoutOrNull(60000L) { waitUntilAvailable(config) }

            reportChannel.consumeAsFlow().collect { (span, duration) ->
                sendReport(span, duration)
            }
        }
    }

    override fun start(span: String) {
        startSpan(uniqueKey = span, span = span)
    }

    override fun stop(span: String) {
        stopSpan(uniqueKey = span, span = span)
    }

    override fun isRunning(span: String): Boolean {
        // Only spans begun through start() can match here; the block-based paths store
        // name-plus-counter keys.
        return runningSpans.containsKey(span)
    }

    override fun <T> measure(span: String, block: () -> T): T {
        // For example, two overlapping measure("load") calls use the keys "load0" and "load1", and
        // both are reported under "load".
        val uniqueKey = "$span${uniqueKeyCounter.getAndIncrement()}"

        startSpan(uniqueKey = uniqueKey, span = span)
        try {
            return block()
        } finally {
            stopSpan(uniqueKey = uniqueKey, span = span)
        }
    }

    override fun recordDuration(span: String, duration: Long) {
        reportChannel.trySend(span to duration)
    }

    private suspend fun sendReport(span: String, duration: Long) {
        // Only a groups list that exists and lacks "performance" suppresses the event; missing
        // settings or a null list yields null, which is not false, so the report is sent.
        if (config.getReportingSettings()?.enabledGroups?.contains("performance") == false) {
            return
        }

        val deviceInfo = environmentInfo.getDeviceInfo()
        val event = NativeLoadingTimeEvent(
            span = span,
            performanceReport = jsonParser.toJson(
                PerformanceReport::class.java,
                PerformanceReport(
                    duration.toFloat(),
                    environmentInfo.isConsentGiven(),
                    deviceInfo.getOsVersion(),
                    environmentInfo.appVersion,
                    when (environmentInfo.getBuildType()) {
                        AppBuildType.DEBUG -> "Development"
                        AppBuildType.PROD -> "Production"
                        AppBuildType.RELEASE -> "Release"
                        AppBuildType.UNKNOWN -> "Unknown"
                    },
                    "${deviceInfo.getManufacturer()} ${deviceInfo.getModel()}",
                ),
            ),
        )

        analytics.logEvent(event)
    }

    // MetadataTracker, as MainActivity reads this tracker: the app-loading span that
    // FelisInitProvider starts, and a span around each of the activity's steps.
    override fun startTracking() = start("AppLoading")

    override fun stopTracking() = stop("AppLoading")

    override fun isTracking(): Boolean = isRunning("AppLoading")

    /**
     * The currency argument is forwarded as the duration and value as the span name.
     */
    override fun setMetadataValue(currency: Long, value: String) = recordDuration(value, currency)

    override fun <T> getOrCompute(key: String, compute: () -> T): T {
        val uniqueKey = "$key${uniqueKeyCounter.getAndIncrement()}"
        startSpan(uniqueKey = uniqueKey, span = key)
        try {
            return compute()
        } finally {
            stopSpan(uniqueKey = uniqueKey, span = key)
        }
    }

    override suspend fun <T> requestAsync(spanName: String, block: suspend () -> T): T {
        val uniqueKey = "$spanName${uniqueKeyCounter.getAndIncrement()}"
        startSpan(uniqueKey = uniqueKey, span = spanName)
        try {
            return block()
        } finally {
            stopSpan(uniqueKey = uniqueKey, span = spanName)
        }
    }

    private fun startSpan(uniqueKey: String, span: String) {
        val startTime = SystemClock.elapsedRealtime()

        // put returns the earlier start time when the key is already running; the new time has
        // already replaced it by the time the exception is thrown.
        runningSpans.put(uniqueKey, startTime)?.let {
            throw IllegalStateException("Tracking for '$span' is already running (uniqueKey: '$uniqueKey')")
        }
    }

    private fun stopSpan(uniqueKey: String, span: String) {
        val endTime = SystemClock.elapsedRealtime()

        // remove returns the stored start time, so the duration is end minus start; a key that was
        // never started, or was already stopped, yields null and throws.
        runningSpans.remove(uniqueKey)?.let {
            val duration = endTime - it

            reportChannel.trySend(span to duration)
        } ?: throw IllegalStateException("Tracking for '$span' is not running (uniqueKey: '$uniqueKey')")
    }
}
