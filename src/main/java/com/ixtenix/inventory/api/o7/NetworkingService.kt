/*
 * Declares one suspending fetch that takes an HTTP method, a URL, an optional body, customization
 * and param maps and a user agent, and returns an InputStream.
 */
package com.ixtenix.inventory.api.o7

import app.exceptions.FetchException
import app.exceptions.HttpMethod
import java.io.InputStream

interface NetworkingService {
    @Throws(FetchException::class, Exception::class)
    suspend fun fetch(
        type: HttpMethod,
        url: String,
        requestContent: String? = null,
        customizations: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
        persistentUserAgent: String? = null,
    ): InputStream
}
