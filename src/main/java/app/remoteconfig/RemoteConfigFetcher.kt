package app.remoteconfig

import app.ads.EnvironmentInfo
import app.init.LoggerHolder
import app.prefs2.LogSink
import app.remoteconfig2.DownloadErrorDetailsEvent
import app.remoteconfig2.DownloadErrorEvent
import callback.PurchaseConfirmationCallback
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import engine.Analytics
import kotlinx.coroutines.CoroutineDispatcher
import configmodel.RefreshReason
import kotlinx.coroutines.withContext
import model.RemoteConfig as ConfigResponse3
import org.slf4j.MarkerFactory

class RemoteConfigFetcher(
    internal val api: dagger.Lazy<TalkingFriendsApi>,
    internal val serviceDiscovery: dagger.Lazy<LogSink>,
    internal val connectivityObserver: ConnectivityObserver,
    internal val configQueryParams: dagger.Lazy<RequestParamEnricher>,
    internal val postBody: dagger.Lazy<RemoteConfigPostBody>,
    internal val analytics: dagger.Lazy<Analytics>,
    internal val environmentInfo: EnvironmentInfo,
    private val networkDispatcher: CoroutineDispatcher,
) {
    /**
     * Downloads the config from the service hosts in priority order, the config URL of lastConfig
     * first, and returns the host that answered with the body. Throws when every host failed.
     */
    suspend fun download(lastConfig: ConfigResponse3?, timestamp: Long, reason: RefreshReason?): Pair<String, String> =
        withContext(networkDispatcher) { RemoteConfigDownloadContinuation(this@RemoteConfigFetcher, lastConfig, timestamp, reason).invoke() }

    /**
     * Reports a failed Remote Config fetch. request may be null, and then no revision is sent.
     */
    inner class FailureReporter(
        private val request: ConfigResponse3?,
    ) : PurchaseConfirmationCallback {
        override fun invoke(
            t: Int,
            hostnameProvider: String,
            e: Exception,
        ) {
            val marker = MarkerFactory.getMarker("RemoteConfig")
            // The failure is always logged, but it is sent to analytics only when the device
            // reports a connection, so offline failures are not counted.
            LoggerHolder.getLogger().warn(marker, "Error fetching Remote Config response.")

            // Check if the device is actually connected to the internet
            if (connectivityObserver.isNetworkAvailable()) {
                val analytics = analytics.get()
                // Two events go out for each failure. Only the first carries the revision. Both send
                // the hostname.
                analytics.logEvent(
                    DownloadErrorEvent(
                        libraryVersion = environmentInfo.getLibraryVersion(),
                        baseUrl = hostnameProvider,
                        exception = e,
                        duration = request?.revision
                    )
                )

                analytics.logEvent(
                    DownloadErrorDetailsEvent(
                        libraryVersion = environmentInfo.getLibraryVersion(),
                        baseUrl = hostnameProvider,
                        exception = e
                    )
                )
            }
        }
    }
}
