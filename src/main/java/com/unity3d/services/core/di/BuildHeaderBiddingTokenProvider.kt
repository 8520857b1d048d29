/*
 * Assembles an AndroidBuildHeaderBiddingToken on demand. Each invoke looks up nine collaborators
 * in the shared ServicesRegistry by a name-and-class ServiceKey, casts each one to its type and
 * passes them to the constructor. Two of them, GetByteStringId and GetInitializationData, are
 * types that other providers in this package build.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidBuildHeaderBiddingToken
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import kotlin.jvm.functions.Function0

internal class BuildHeaderBiddingTokenProvider(private val registry: ServicesRegistry) : Function0<BuildHeaderBiddingToken> {
    override fun invoke(): BuildHeaderBiddingToken {
        // Each lookup is cast with as, so a registration of the wrong type fails here with a
        // ClassCastException rather than later inside the token builder.
        val getByteStringId = registry.resolveService(ServiceKey("", GetByteStringId::class)) as GetByteStringId
        val getClientInfo = registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo
        val getSharedDataTimestamps = registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps
        val getLimitedSessionToken = registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)) as GetLimitedSessionToken
        val getInitializationData = registry.resolveService(ServiceKey("", GetInitializationData::class)) as GetInitializationData
        val deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository
        // The local named adsRepository holds a CampaignRepository and is passed as the eighth
        // argument below.
        val adsRepository = registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository
        val tcfRepository = registry.resolveService(ServiceKey("", TcfRepository::class)) as TcfRepository
        // The arguments are positional, so their order must stay matched to the
        // AndroidBuildHeaderBiddingToken constructor. Every invoke repeats all nine lookups and
        // returns a new instance.
        return AndroidBuildHeaderBiddingToken(
            getByteStringId,
            getClientInfo,
            getSharedDataTimestamps,
            getLimitedSessionToken,
            getInitializationData,
            deviceInfoRepository,
            sessionRepository,
            adsRepository,
            tcfRepository
        )
    }
}
