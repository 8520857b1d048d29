package app.networking

import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.ExternalNetworkingService.HttpMethod
import com.ixtenix.felis.core.networking.ExternalNetworkingService.NetworkingException
import network.NetworkFailure
import network.NetworkMethod
import java.io.InputStream

/**
 * Adapts the compliance NetworkingService to ExternalNetworkingService. Only NetworkingException
 * is translated into NetworkFailure; any other exception passes through unchanged.
 */
class NetworkingServiceAdapter(val externalNetworkingService: ExternalNetworkingService) :
    NetworkingService {
    override suspend fun fetch(
        method: NetworkMethod,
        url: String,
        body: String?,
        headers: Map<String, String>,
        params: Map<String, String>,
        charset: String?,
    ): InputStream {
        return try {
            // The when must cover every NetworkMethod, so adding a method breaks compilation here
            // until it is mapped.
            val httpMethod = when (method) {
                NetworkMethod.GET -> HttpMethod.GET
                NetworkMethod.POST -> HttpMethod.POST
            }
            externalNetworkingService.fetch(httpMethod, url, body, headers, params, charset)
        } catch (e: NetworkingException) {
            // A missing message becomes an empty string. The reason is carried over as is.
            throw NetworkFailure(e.reason, e.message ?: "")
        }
    }
}
