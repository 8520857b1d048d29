package com.ixtenix.felis.core.config.testing

import config.observer.ConfigStateObserver
import app.net.describeError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import java.net.URL

/**
 * Requests each configured test URL while connected and reports the outcome and request time.
 */
suspend fun CoroutineScope.checkConnectivity(refresher: ConfigStateObserver) {
    val config = refresher.config.getConnectivitySettings()
    // Without a fetched config no URL is tested.
    config ?: return
    config.urls.forEach { url ->
        if (!refresher.connectivityObserver.isNetworkAvailable()) return
        val uri = runCatching {
            URL(url).toURI()
        }
        // Malformed URLs are skipped and never reported.
        if (uri.isFailure) return@forEach

        val t = System.currentTimeMillis()
        // A failure other than cancellation becomes a described error string instead of "OK", so it is still reported.
        val response = try {
            refresher.restApi.get().getContent(url)
            "OK"
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            throwable.describeError()
        }
        // Wall-clock milliseconds, measured for failed requests too.
        val requestTime = System.currentTimeMillis() - t

        // If serialization fails, no event is tracked for this URL.
        runCatching {
            refresher.jsonParser.toJson(
                ConnectivityTestAnalyticsEvent.Data::class.java,
                ConnectivityTestAnalyticsEvent.Data(
                    url = url,
                    response = response,
                    requestTime = requestTime,
                )
            )
        }.onSuccess { json ->
            refresher.analytics.track(ConnectivityTestAnalyticsEvent(data = json))
        }
    }
}
