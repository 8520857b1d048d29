/*
 * Filters ad events against the tracked event ids in the cached inventory config, or a fixed
 * fallback set when none is cached, and queues the accepted ones on an unbounded channel. A
 * coroutine launched at construction drains that channel one event at a time. Each event becomes a
 * flat map of app, event and Base64-encoded custom values, sent as a GET request to the last host
 * that worked, or else to each host from the "aTUs" tag list in turn. The single shared state is
 * currentHost, which every successful send updates.
 */
package ads.config

import android.util.Base64
import adevents.AdEvent2
import ads.markers.LoggerProvider
import ads.model.AppInfoProvider
import app.exceptions.HttpMethod
import com.ixtenix.inventory.api.o7.NetworkingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RealtimeEventsService(
    private val networkingService: NetworkingService,
    private val persistenceService: InventoryConfigSource,
    private val appContextService: AppInfoProvider,
    private val scope: CoroutineScope
) {
    /**
     * Unlimited capacity lets sendEvent hand events off with trySend without waiting, however far
     * the sender has fallen behind.
     */
    private val eventChannel: Channel<Pair<AdEvent2, Map<String, String?>?>> = Channel(Channel.UNLIMITED)

    /**
     * Empty until some send succeeds; send rejects an empty host, so the first event goes straight
     * to the tag list.
     */
    private var currentHost = ""
    /** Status codes a send retries on: rate limiting and server errors. */
    private val hosts by lazy { setOf(429) + (500..599) }
    /** Event ids sent while no inventory config is loaded. */
    private val fallbackEventTypes by lazy { setOf("ad-selection-start-failed") }

    private inner class EventForwarder : FlowCollector<Pair<AdEvent2, Map<String, String?>?>> {
        override suspend fun emit(value: Pair<AdEvent2, Map<String, String?>?>) {
            sendToBe(value.first, value.second)
        }
    }

    init {
        // There is only one collector, so events are sent strictly in queue order and a slow host
        // delays every later event.
        scope.launch(block = {
            val flow = eventChannel.receiveAsFlow()
            flow.collect(EventForwarder())
        })
    }

    private suspend fun sendToBe(event: AdEvent2, customParams: Map<String, String?>?) {
        val params = mutableMapOf<String, String>()

        params["aId"] = appContextService.app
        params["aV"] = appContextService.appVersion
        params["p"] = appContextService.platform
        params["nALV"] = "4.9.1"
        params["eId"] = event.eventId
        event.adUnitId?.let { params["aU"] = it }

        event.adProvider?.let { params["aP"] = it }
        event.sessionId?.let { params["sI"] = it.toLong().toString() }
        event.p5?.let { params["p5"] = it }
        // custom values are sent Base64 encoded, null values are skipped
        customParams?.forEach {
            val value: String? = it.value
            if (value != null) {
                // With DEFAULT flags the output ends with a line break, so "ab" becomes "YWI="
                // followed by a newline.
                params[it.key] = Base64.encode(value.toByteArray(Charsets.UTF_8), Base64.DEFAULT).toString(Charsets.UTF_8)
            }
        }
        appContextService.userId?.let {
            params["uid"] = it
        }
        appContextService.country?.let {
            params["rI"] = it
        }
        discoverOpenConnection(params)
    }

    private suspend fun discoverOpenConnection(params: Map<String, String>) {
        // The tag list is read again for every event, so changes to it apply from the next send.
        val hosts = appContextService.getTags("aTUs")

        if (currentHost.isNotEmpty()) {
            val success = send(currentHost, params)
            if (success) {
                return
            }
        }

        // The host already tried above is skipped, and the loop stops at the first success; if
        // every host fails, the event is dropped.
        for (host in hosts) {
            if (host == currentHost) {
                continue
            }
            val success = send(host!!, params)
            if (success) {
                break
            }
        }
    }

    private suspend fun send(host: String, params: Map<String, String>): Boolean {
        if (host.isEmpty()) {
            LoggerProvider.logger()
            return false
        }

        val request = runCatching {
            // Retry behaviour comes from NetworkUtils.retry, which receives the status-code set,
            // 1000L and a limit of two attempts.
            NetworkUtils.retry(hosts, 1000L, appContextService, maxAttempts = 2) {
                networkingService.fetch(HttpMethod.GET, host, params = params)
            }
        }

        if (request.isSuccess) {
            request.getOrThrow()
            LoggerProvider.logger()
            // Remembering the host makes the next event try it first, before the list.
            currentHost = host
            return true
        }

        request.exceptionOrNull()?.apply {
            LoggerProvider.logger()
        }

        return false
    }

    /**
     * With no cached config, only "ad-selection-start-failed" is queued; with a config, only ids
     * in eventTrackingEids are queued, and a missing list drops them all.
     */
    fun sendEvent(event: AdEvent2, customParams: Map<String, String?>? = null) {
        val shouldTrackEventType: Boolean = if (persistenceService.getCachedConfig() == null) {
            fallbackEventTypes.contains(event.eventId)
        } else {
            persistenceService.getCachedConfig()?.navidadConfig?.eventTrackingEids?.contains(event.eventId) ?: false
        }
        if (!shouldTrackEventType) {
            return
        }

        eventChannel.trySend(event to customParams)
    }
}
