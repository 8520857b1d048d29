package com.ixtenix.felis.core.networking.client

import app.network.ClientSetupBuilder
import app.network.Result
import kotlinx.coroutines.flow.Flow

/**
 * Use this class to execute http calls.
 */
interface FelisHttpClient {

    /**
     * Executes the http call
     * @param call the endpoint call to be made
     * @param configure an optional [ClientSetupBuilder] builder, to configure certain client behaviour
     */
    @Throws(FelisHttpException::class)
    suspend fun execute(
        call: NetworkCall,
        configure: (ClientSetupBuilder.() -> Unit)? = null,
    )

    /**
     * Returns a parsed object of [T] type from the http call
     * @param call the endpoint call to be made
     * @param type the type in which the object will be casted to
     * @param configure an optional [ClientSetupBuilder] builder, to configure certain client behaviour
     * @return [Result] with success or failure
     */
    @Throws(FelisHttpException::class)
    suspend fun <T> execute(call: NetworkCall, type: Class<T>, configure: (ClientSetupBuilder.() -> Unit)? = null): Result<T>

    /**
     * Emits the parsed result of the http call, with the client's default setup.
     */
    fun <T> flow(call: NetworkCall, type: Class<T>): Flow<Result<T>> = kotlinx.coroutines.flow.flow { emit(execute(call, type)) }

    /**
     * This exception is thrown from [FelisHttpClient] if everything goes wrong
     */
    class FelisHttpException : Exception {
        // Each constructor takes either a message or a cause, never both.
        constructor(message: String) : super(message)
        constructor(cause: Throwable) : super(cause)
    }
}
