/*
 * Creates an AndroidSendDiagnosticEvent, the SendDiagnosticEvent type that CacheFileProvider,
 * ClearCacheProvider, GetIsFileCacheProvider, SendWebViewClientErrorDiagnosticsProvider and
 * ShowProvider all resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import kotlin.jvm.functions.Function0

internal class SendDiagnosticEventProvider(private val registry: ServicesRegistry) : Function0<SendDiagnosticEvent> {
    override fun invoke(): SendDiagnosticEvent {
        val diagnosticEventRepository = registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository
        val getDiagnosticEventRequest = registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest
        // The repository goes first and the request builder second. Both come from the registry on
        // every invoke.
        return AndroidSendDiagnosticEvent(diagnosticEventRepository, getDiagnosticEventRequest)
    }
}
