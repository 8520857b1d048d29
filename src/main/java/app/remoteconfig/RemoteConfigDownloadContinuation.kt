package app.remoteconfig

import engine.Analytics
import app.init.LoggerHolder
import app.prefs2.LogSink
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.config.dto.PostBodyData
import app.config.DownloadConfigBodyCoroutine
import configmodel.RefreshReason as ConfigItem
import fk.PaidUserState
import model.RemoteConfig as ConfigResponse3
import app.remoteconfig2.RequestStartEvent
import org.slf4j.MarkerFactory
import kotlinx.coroutines.withContext

/**
 * Downloads the remote config through the connectivity-aware request executor.
 */
class RemoteConfigDownloadContinuation(
    private val owner: RemoteConfigFetcher,
    private val lastConfig: ConfigResponse3?,
    private val timestamp: Long,
    private val callback: ConfigItem?,
) {
    /**
     * Hands the fetch to the executor made for the previous config's request key, along with the
     * connectivity observer and failure reporter, which handle any retry or failure.
     */
    suspend operator fun invoke(): Pair<String, String> {
        val logSink = owner.serviceDiscovery.get() as LogSink
        // With no previous config only the default hosts are tried.
        val handle = logSink.createExecutor(PaidUserState(listOfNotNull(lastConfig?.serviceUrls?.configUrl)))
        val observer: ConnectivityObserver = owner.connectivityObserver
        val failureReporter = owner.FailureReporter(lastConfig)
        val fetch = RemoteConfigFetchContinuation(owner, timestamp, callback, lastConfig)
        return handle.tryWithBackoff(observer, failureReporter, fetch)
    }

    /**
     * Builds query params and post body, reports the request start and returns the response text.
     */
    class RemoteConfigFetchContinuation(
        private val owner: RemoteConfigFetcher,
        private val timestamp: Long,
        private val callback: ConfigItem?,
        private val lastConfig: ConfigResponse3?,
    ) : DownloadConfigBodyCoroutine {
        /**
         * The executor supplies configKey. It is used both in the start event and in the request.
         */
        override suspend operator fun invoke(configKey: String): String {
            val queryParams = owner.configQueryParams.get() as RequestParamEnricher
            // Query params and then the post body are built in sequence, each on its own
            // component's dispatcher.
            val params = withContext(queryParams.dispatcher) {
                RemoteConfigQueryParamsContinuation(queryParams, timestamp, callback).invoke()
            }
            val postBodyGenerator = owner.postBody.get() as RemoteConfigPostBody
            val data: PostBodyData = withContext(postBodyGenerator.dispatcher) {
                RemoteConfigPostBodyContinuation(postBodyGenerator).invoke()
            }
            val logger = LoggerHolder.getLogger()
            val marker = MarkerFactory.getMarker("RemoteConfig")
            val string  = (callback ?: "none").toString();
            val analytics = owner.analytics.get() as Analytics;
            val libraryVersion = owner.environmentInfo.getLibraryVersion();
            // The start event is logged before the request is sent, so it is recorded even when
            // the call throws. Its revision is null without a previous config.
            analytics.logEvent(RequestStartEvent(libraryVersion, configKey, lastConfig?.revision))
            val api = owner.api.get() as TalkingFriendsApi;
            val response = api.postTalkingFriends(configKey, params, data)
            val responseLogger = LoggerHolder.getLogger()
            val responseMarker = MarkerFactory.getMarker("RemoteConfig")
            return response.string()
        }
    }
}
