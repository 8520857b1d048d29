package com.ixtenix.felis.core.networking.client

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import java.io.IOException
import app.network.TaskResult

interface NetworkCall {
    @Throws(NetworkCallException::class, IOException::class)
    suspend fun execute(): TaskResult

    fun buildUrl(commonQueryParamsProvider: CommonQueryParamsProvider): String

    open class NetworkCallException : Exception {
        /**
         * The HTTP status, or the code given with a cause; null when none is given.
         */
        var code: Int? = null

        constructor(code: Int, message: String) : super(message) {
            this.code = code
        }

        constructor(message: String?, cause: Throwable? = null, code: Int? = null) : super(message, cause) {
            this.code = code
        }
    }
}
