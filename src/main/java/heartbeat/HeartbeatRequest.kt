/*
 * Sends one heartbeat with the current request ID, an ad ID chosen by compliance and heartbeat
 * signature parameters, executing it through the shared HTTP client. A NetworkCallException ends
 * the call quietly, so callers see no failure.
 */
package heartbeat

import app.ads.EnvironmentInfo
import app.net.describeError
import app.network.executeSuspend
import app.util4.toStringValueMap
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.NetworkCall
import com.ixtenix.felis.core.networking.client.NetworkClient
import signing.SignatureType

class HeartbeatRequest(
    private val api: dagger.Lazy<HeartbeatApi>,
    private val config: Config,
    private val compliance: Compliance,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: EnvironmentInfo,
    private val httpClient: FelisHttpClient
) {

    suspend fun sendRequest() {
        val requestId = config.getRequestInfo()?.requestId
        // The ad ID may be null, and Retrofit then omits that query parameter; requestId is null
        // when no request info is available.
        val adId = environmentInfo.getComplianceCode(compliance)
        val signatureParams = commonQueryParamsProvider.generateSignatureParams(SignatureType.Heartbeat)
        try {
            val call = api.get().sendHeartbeat(requestId, adId, signatureParams.toStringValueMap())
            call.executeSuspend(httpClient, Unit::class.java) {
                configure { enabled = false }
                errorListener = ErrorHandler()
            }
        } catch (e: NetworkCall.NetworkCallException) {
            // a failed heartbeat is dropped
        }
    }

    /**
     * Retry listener that calls describeError on each failed attempt; its return value is not
     * used.
     */
    class ErrorHandler : NetworkClient.RetryListener {
        override fun onRetry(attempt: Int, error: NetworkCall.NetworkCallException) {
            error.describeError()
        }
    }
}
