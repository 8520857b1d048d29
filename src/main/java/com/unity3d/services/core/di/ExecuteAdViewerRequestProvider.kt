/*
 * Wires an AndroidExecuteAdViewerRequest from a named CoroutineDispatcher and the registry's
 * HttpClient each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ExecuteAdViewerRequestProvider(private val registry: ServicesRegistry) : Function0<ExecuteAdViewerRequest> {
    override fun invoke(): ExecuteAdViewerRequest {
        // The "io_dispatcher" name picks which CoroutineDispatcher registration is used; another name selects a
        // different one.
        val dispatcher = registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
        val httpClient = registry.resolveService(ServiceKey("", HttpClient::class)) as HttpClient
        // The positional order is dispatcher first, then HTTP client. Both lookups finish before
        // construction, so a failed cast stops the call before any object is created.
        return AndroidExecuteAdViewerRequest(dispatcher, httpClient)
    }
}
