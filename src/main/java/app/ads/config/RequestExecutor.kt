package app.ads.config

import java.io.EOFException

/**
 * Suspending executor that runs a request with a response handler, returns an untyped result and
 * may throw EOFException.
 */
interface RequestExecutor {
    @Throws(EOFException::class)
    suspend fun execute(
        request: NetworkRequest2,
        handler: MintegralLoader.ResponseHandler,
    ): Any?
}
