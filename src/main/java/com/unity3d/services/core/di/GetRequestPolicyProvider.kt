/*
 * Returns a GetAdRequestPolicy, exposed as GetRequestPolicy, built on the registry's
 * SessionRepository. RefreshProvider separately resolves a GetRequestPolicy registered under the
 * name "ad_req".
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy
import kotlin.jvm.functions.Function0

internal class GetRequestPolicyProvider(private val registry: ServicesRegistry) : Function0<GetRequestPolicy> {
    override fun invoke(): GetRequestPolicy {
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository
        return GetAdRequestPolicy(sessionRepository)
    }
}
