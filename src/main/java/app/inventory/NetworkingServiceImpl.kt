/*
 * Adapts NetworkingService onto ExternalNetworkingService, passing every argument through and
 * mapping the request method. A NetworkingException becomes an HttpStatusException with the same
 * status code, which is the type NetworkUtils.retry checks against its retryable codes.
 */
package app.inventory

import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.inventory.navidad.o7.services.NetworkingService
import java.io.InputStream

class NetworkingServiceImpl(private val externalNetworkingService: ExternalNetworkingService) : NetworkingService {

    override suspend fun fetch(
        requestMethod: RequestMethod,
        url: String,
        body: String,
        headers: Map<String, String>,
        queryParams: Map<String, String>,
        contentType: String
    ): InputStream {
        try {
            return externalNetworkingService.fetch(
                method = when (requestMethod) {
                    RequestMethod.Get -> ExternalNetworkingService.HttpMethod.GET
                    RequestMethod.Post -> ExternalNetworkingService.HttpMethod.POST
                },
                url = url,
                body = body,
                headers = headers,
                queryParams = queryParams,
                contentType = contentType
            )
        } catch (e: ExternalNetworkingService.NetworkingException) {
            // A null message becomes an empty string.
            throw HttpStatusException(e.statusCode, e.message ?: "")
        }
    }
}
