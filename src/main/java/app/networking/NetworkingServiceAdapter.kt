/*
 * Adapts an external networking service to the compliance NetworkingService interface. fetch
 * converts the NetworkMethod to HttpMethod, forwards the other arguments unchanged, returns a
 * non-stream result as the bytes of its string form, and rethrows NetworkingException as
 * NetworkFailure.
 */
package app.networking

import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.felis.core.networking.NetworkingService as ExternalNetworkingService
import com.ixtenix.felis.core.networking.NetworkingService.HttpMethod
import com.ixtenix.felis.core.networking.NetworkingService.NetworkingException
import network.NetworkFailure
import network.NetworkMethod
import java.io.InputStream

class NetworkingServiceAdapter(val externalNetworkingService: ExternalNetworkingService) :
    NetworkingService {
    override suspend fun fetch(
        method: NetworkMethod,
        url: String,
        body: String?,
        headers: Map<String, String>,
        params: Map<String, String>,
        signatureKey: String?,
    ): InputStream {
        return try {
            // The when must cover every NetworkMethod, so a new method does not compile until it
            // is mapped here.
            val httpMethod = when (method) {
                NetworkMethod.GET -> HttpMethod.GET
                NetworkMethod.POST -> HttpMethod.POST
            }
            // The app's service answers the body text, or an empty stream when there is none.
            when (val response = externalNetworkingService.fetch(httpMethod, url, body, headers, params, signatureKey)) {
                is InputStream -> response
                else -> response.toString().byteInputStream()
            }
        } catch (e: NetworkingException) {
            // Only NetworkingException is translated, keeping its code and turning a null message
            // into an empty string; any other exception propagates unchanged.
            throw NetworkFailure(e.code, e.message ?: "")
        }
    }
}
