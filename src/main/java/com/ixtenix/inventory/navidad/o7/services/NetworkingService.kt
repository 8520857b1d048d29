/*
 * Declares one suspendable HTTP request taking method, URL, optional tag, headers, query and body,
 * returning the response as a stream and possibly throwing RequestException.
 */
package com.ixtenix.inventory.navidad.o7.services

import inventory.RequestException
import app.inventory.RequestMethod
import java.io.InputStream

internal interface NetworkingService {

    @Throws(RequestException::class, Exception::class)
    suspend fun fetch(
        method: RequestMethod,
        url: String,
        tag: String? = null,
        headers: Map<String, String?> = emptyMap(),
        query: Map<String, String?> = emptyMap(),
        body: String? = null,
    ): InputStream
}
