/*
 * Builds an AndroidGetInitializationRequestPayload from client info, session, device info and
 * legacy user consent sources, all resolved from the registry on each invoke. Its type is the one
 * GetInitializationDataProvider resolves as its first argument.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import kotlin.jvm.functions.Function0

internal class GetInitializationRequestPayloadProvider(private val registry: ServicesRegistry) : Function0<GetInitializationRequestPayload> {
    override fun invoke(): GetInitializationRequestPayload {
        val getClientInfo = registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository
        val deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository
        // Consent comes from LegacyUserConsentRepository here, while
        // BuildHeaderBiddingTokenProvider resolves a TcfRepository instead.
        val userConsentRepository = registry.resolveService(ServiceKey("", LegacyUserConsentRepository::class)) as LegacyUserConsentRepository
        // The positional order here is client info, session, device info, then consent. This
        // differs from the device-then-session order in BuildHeaderBiddingTokenProvider, so keep
        // it matched to this constructor.
        return AndroidGetInitializationRequestPayload(getClientInfo, sessionRepository, deviceInfoRepository, userConsentRepository)
    }
}
