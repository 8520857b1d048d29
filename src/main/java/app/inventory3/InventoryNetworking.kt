/*
 * Adapts the external networking service to the inventory library's NetworkingService: it maps the
 * method, passes the other arguments through, returns an InputStream and turns service errors into
 * CodedException.
 */
package app.inventory3

import app.exceptions.CodedException
import app.exceptions.HttpMethod
import com.ixtenix.felis.core.networking.NetworkingService as ExternalNetworkingService
import com.ixtenix.inventory.api.o7.NetworkingService
import java.io.InputStream

class InventoryNetworking(
    private val externalNetworkingService: ExternalNetworkingService
) :
    NetworkingService {

    override suspend fun fetch(
        method: HttpMethod,
        url: String,
        body: String?,
        headers: Map<String, String>,
        query: Map<String, String>,
        token: String?
    ): InputStream {
        try {
            val fetched = externalNetworkingService.fetch(
                when (method) {
                    HttpMethod.GET -> ExternalNetworkingService.HttpMethod.GET
                    HttpMethod.POST -> ExternalNetworkingService.HttpMethod.POST
                },
                url,
                body,
                headers,
                query,
                token
            )
            // The app's service answers the body as text (or an empty stream when there is none).
            return fetched as? InputStream ?: fetched.toString().byteInputStream()
        } catch (e: ExternalNetworkingService.NetworkingException) {
            // Keeps the external code and uses an empty message when it is null, while other
            // exceptions propagate unchanged.
            throw CodedException(e.code, e.message ?: "")
        }
    }
}
