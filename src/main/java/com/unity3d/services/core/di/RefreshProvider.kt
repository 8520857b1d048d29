/*
 * Assembles an AndroidRefresh from a dispatcher, a builder for ad data refresh requests, a request
 * policy and the gateway client. All four are pulled from the registry when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class RefreshProvider(private val registry: ServicesRegistry) : Function0<Refresh> {
    override fun invoke(): Refresh {
        // Takes the "default_dispatcher" registration, not the "io_dispatcher" one used for ad
        // viewer requests; renaming the key changes which CoroutineDispatcher AndroidRefresh runs on.
        val defaultDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
        val getAdDataRefreshRequest = registry.resolveService(ServiceKey("", GetAdDataRefreshRequest::class)) as GetAdDataRefreshRequest
        // The policy is looked up under the name "ad_req" rather than by class alone, so renaming
        // that key switches which GetRequestPolicy registration AndroidRefresh receives.
        val policy = registry.resolveService(ServiceKey("ad_req", GetRequestPolicy::class)) as GetRequestPolicy
        val gatewayClient = registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient

        // The arguments are positional in the order dispatcher, request builder, policy, client,
        // and must stay matched to the AndroidRefresh constructor. Each call creates a new
        // instance.
        return AndroidRefresh(defaultDispatcher, getAdDataRefreshRequest, policy, gatewayClient)
    }
}
