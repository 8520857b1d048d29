/*
 * Decides what to store after a network fetch: most responses pass through unchanged, while a 304
 * with a cached copy yields the new response carrying merged headers and no body; read returns the
 * response as given.
 */
package coil3.network.internal

import app.ads.config.NetworkBridge as CacheStrategy
import app.ads.config.NetworkHeaders
import app.ads.config.NetworkResponse

class DefaultCacheStrategy : CacheStrategy {
    override fun write(cached: NetworkResponse?, response: NetworkResponse): CacheStrategy.WriteResult {
        // Example: a 200, or a 304 with nothing cached, is written exactly as received.
        if (response.code != 304 || cached == null) {
            return CacheStrategy.WriteResult(response)
        }
        val cachedHeaderMap = cached.headers.data

        // On 304 the cached headers are kept and overridden by the lower-cased network headers.
        val mutableHeadersMap = mutableMapOf<String, List<String>>()
        for ((key, value) in cachedHeaderMap) {
            mutableHeadersMap[key] = value.map { it }
        }

        for ((key, value) in response.headers.data) {
            mutableHeadersMap[key.lowercase()] = value.map { it }
        }

        val newResponse = response.copy(headers = NetworkHeaders(data = mutableHeadersMap.toMap()), body = null)
        return CacheStrategy.WriteResult(newResponse)
    }

    override fun read(response: NetworkResponse): CacheStrategy.ReadResult {
        return CacheStrategy.ReadResult(response)
    }
}
