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
import net.valnelor.ConfigResponse3
import org.slf4j.MarkerFactory

internal class RemoteConfigFetcher(
    private val api: hv.a_2<TalkingFriendsApi>,
    private val serviceDiscovery: hv.a_2<LogSink>,
    private val connectivityObserver: ConnectivityObserver,
    private val configQueryParams: hv.a_2<RequestParamEnricher>,
    private val postBody: hv.a_2<RemoteConfigPostBody>,
    private val analytics: hv.a_2<Analytics>,
    private val environmentInfo: EnvironmentInfo,
    private val networkDispatcher: CoroutineDispatcher,
) {
    /**
     * Reports a failed Remote Config fetch. request may be null, and then typeAlias is sent as
     * null.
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
            if (connectivityObserver.isConnected()) {
                val analytics = analytics.get()
                // Two events go out for each failure. Only the first carries typeAlias. Both send
                // hostnameProvider as the response code.
                analytics.send(
                    DownloadErrorEvent(
                        appVersion = environmentInfo.getLibraryVersion(),
                        httpResponseCode = hostnameProvider,
                        exception = e,
                        typeAlias = request?.typeAlias
                    )
                )

                analytics.send(
                    DownloadErrorDetailsEvent(
                        appVersion = environmentInfo.getLibraryVersion(),
                        httpResponseCode = hostnameProvider,
                        exception = e
                    )
                )
            }
        }
    }
}
