/*
 * sendEvent filters each event against the cached config and queues it, and one coroutine started
 * at construction drains the queue in order. For each event it builds a parameter map and tries
 * endpoints until one request succeeds. The endpoint that last succeeded is remembered and tried
 * first for later events.
 */
package com.ixtenix.inventory.navidad.o7.services

import analytics.Event
import advertising.info.EnvironmentInfo
import android.util.Base64
import app.inventory.InventoryConfigManager
import app.inventory.NetworkUtils
import app.inventory.RequestMethod
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/**
 * Internal service that sends real-time events through the [NetworkingService].
 *
 * Events are queued on a channel and sent, together with app and environment
 * parameters, as GET requests to the first endpoint that accepts them.
 */
internal class RealtimeEventsService(
    private val networkingService: NetworkingService,
    private val persistenceService: InventoryConfigManager,
    private val connectivityObserver: ConnectivityObserver,
    private val environmentInfo: EnvironmentInfo,
    private val scope: CoroutineScope,
) {
    /**
     * Unbounded capacity, so trySend never fails for lack of space; the single collector sends
     * events one at a time.
     */
    private val eventChannel = Channel<Pair<Event, Map<String, String?>?>>(Channel.UNLIMITED)
    /**
     * Empty until a send succeeds; send rejects the empty string, so nothing is requested before
     * then.
     */
    private var endpoint: String = ""
    /**
     * Retry predicates handed to NetworkUtils.retry; the set holds one TooManyRequests instance.
     */
    private val retryHosts = lazy { setOf<StatusCodePredicate>(TooManyRequests()) }
    /**
     * Allow-list consulted only while no config is cached.
     */
    private val defaultEvents: Lazy<Set<String>> = lazy { EVENTS.toSet() }

    init {
        // Runs as long as scope is active; cancelling scope stops delivery of anything still
        // queued.
        scope.launch {
            eventChannel.consumeAsFlow().collect { (event, attributes) ->
                sendToBe(event, attributes)
            }
        }
    }

    private suspend fun sendToBe(
        event: Event,
        attributes: Map<String, String?>?,
    ) {
        val appId = environmentInfo.appId
        val appVersion = environmentInfo.appVersion
        val platform = environmentInfo.platform

        val params = mutableMapOf(
            ANALITICS_APP_ID to appId,
            ANALITICS_APP_VERSION to appVersion,
            ANALITICS_PLATFORM to platform,
            ANALITICS_NO_ADS_VERSION to NAVIDAD_METHODS_VERSION,
            ANALITICS_EVENT_ID to event.eventId,
            ANALITICS_AD_UNIT_ID to event.adUnitId,
        )

        event.appPackage?.let { params[ANALITICS_APP_PACKAGE] = it }
        event.sessionId?.let { params[ANALITICS_SESSION_ID] = it.toString() }
        event.p5?.let { params[ANALITICS_P5] = it }

        // Null values are skipped; a key equal to a fixed key such as "p" replaces that value with
        // the encoded attribute.
        attributes?.forEach {
            it.value?.let { value ->
                params[it.key] = String(Base64.encode(value.toByteArray(Charsets.UTF_8), Base64.DEFAULT))
            }
        }

        // Written after attributes, so uid and rI win over any attribute with the same key.
        environmentInfo.uid?.let { params[ANALITICS_UID] = it }

        persistenceService.requestIdentifier()?.let {
            params[ANALITICS_RI_KEY] = it
        }

        discoverOpenConnection(params)
    }

    /**
     * Queues an event for sending if it is enabled in the config, or in the
     * default events when no config is available.
     *
     * @param event The [Event] to send.
     * @param attributes Optional key-value attributes, sent Base64-encoded.
     */
    fun sendEvent(
        event: Event,
        attributes: Map<String, String?>? = null,
    ) {
        // With a config cached but its events list null, the event is dropped rather than checked
        // against the defaults.
        val enabled = if (persistenceService.cachedConfig == null) {
            defaultEvents.value.contains(event.eventId)
        } else {
            persistenceService.cachedConfig?.navidadConfig?.events?.contains(event.eventId) ?: false
        }
        if (!enabled) {
            return
        }

        // The result is ignored, so an event is lost only if the channel is closed.
        eventChannel.trySend(Pair(event, attributes))
    }

    private suspend fun discoverOpenConnection(params: Map<String, String?>) {
        // Endpoints are reloaded for every event, so a changed list takes effect on the next send.
        val endpoints = persistenceService.loadPaidUserState()?.endpoints ?: emptyList()
        // Example: with endpoint "B" remembered and list [A, B], B is tried first, then A; if both
        // fail the event is dropped and B stays remembered.
        if (endpoint.isNotEmpty() && send(endpoint, params)) {
            return
        }

        endpoints.forEach {
            // The remembered endpoint was already tried above, so it is not requested twice.
            if (it != endpoint) {
                if (send(it, params)) {
                    return
                }
            }
        }
    }

    private suspend fun send(
        endpoint: String,
        params: Map<String, String?>,
    ): Boolean {

        if (endpoint.isEmpty()) {
            return false
        }

        // Any failure, including exhausted retries, yields false so the caller moves to the next
        // endpoint.
        return try {
            NetworkUtils.retry(
                retryHosts.value,
                1000,
                connectivityObserver,
                maxAttempts = 2,
            ) {
                // Parameters travel as request headers, not as query values.
                networkingService.fetch(
                    method = RequestMethod.GET,
                    url = endpoint,
                    headers = params,
                )
            }.also {
                // Recorded only after the request returns without throwing.
                this.endpoint = endpoint
            }

            true
        } catch (e: Throwable) {
            false
        }
    }

    private companion object {
        const val ANALITICS_AD_UNIT_ID = "aU"
        const val ANALITICS_APP_ID = "aId"
        const val ANALITICS_APP_PACKAGE = "aP"
        const val ANALITICS_APP_VERSION = "aV"
        const val ANALITICS_EVENT_ID = "eId"
        const val ANALITICS_NO_ADS_VERSION = "nALV"
        const val ANALITICS_PLATFORM = "p"
        const val ANALITICS_P5 = "p5"
        const val ANALITICS_RI_KEY = "rI"
        const val ANALITICS_SESSION_ID = "sI"
        const val ANALITICS_UID = "uid"
        /**
         * Sent with every event under the nALV key.
         */
        const val NAVIDAD_METHODS_VERSION = "7.5.0"
        val EVENTS = listOf(
            "IDENTIFIER_L",
            "CONFIG_L",
            "HELLOFF_L",
            "LOAD_L",
            "CALL_L",
            "DISPLAY_L",
            "HIDE_L",
            "CLOSE_L",
            "CLICK_L",
            "PRESENT_L",
            "AV_L",
            "MR_L",
        )
    }
}
