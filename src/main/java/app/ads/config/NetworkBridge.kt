/*
 * Declares two cache operations over NetworkResponse. write takes the cached and the new response
 * and yields a WriteResult, and read turns a cached response into a ReadResult. Either result may
 * carry a null response.
 */
package app.ads.config

import coil3.network.internal.DefaultCacheStrategy

interface NetworkBridge {
    fun write(
        cachedResponse: NetworkResponse?,
        response: NetworkResponse,
    ): WriteResult

    fun read(cachedResponse: NetworkResponse): ReadResult

    class ReadResult(
        val response: NetworkResponse?,
    ) {
        /**
         * Equality and hash use only the response, so two results with equal responses are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ReadResult && response == other.response
        }

        override fun hashCode(): Int = response?.hashCode() ?: 0

        /**
         * The text always shows request=null, because no request is stored.
         */
        override fun toString(): String = "ReadResult(request=null, response=$response)"
    }

    data class WriteResult(
        val response: NetworkResponse?,
    ) {
        constructor() : this(null)

        companion object {
            // A shared result whose response is null.
            val EMPTY = WriteResult()
        }
    }

    companion object {
        @JvmField
        val cacheHeaderInterceptor: DefaultCacheStrategy = DefaultCacheStrategy()
    }
}
