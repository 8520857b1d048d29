/*
 * Produces a CommonGetHeaderBiddingToken that wraps a BuildHeaderBiddingToken, the type that
 * BuildHeaderBiddingTokenProvider in this package assembles. That dependency is fetched from the
 * registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import kotlin.jvm.functions.Function0

internal class GetHeaderBiddingTokenProvider(private val registry: ServicesRegistry) : Function0<GetHeaderBiddingToken> {
    override fun invoke(): GetHeaderBiddingToken {
        val buildHeaderBiddingToken = registry.resolveService(ServiceKey("", BuildHeaderBiddingToken::class)) as BuildHeaderBiddingToken
        return CommonGetHeaderBiddingToken(buildHeaderBiddingToken)
    }
}
